package com.ralvonia.medicalinterrogationshell.ui.presenter;

import static org.junit.Assert.assertEquals;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.entity.DocListModel;
import com.ralvonia.medicalinterrogation.entity.MiCategroyInfo;
import com.ralvonia.medicalinterrogation.entity.MiDepartmentInfo;
import com.ralvonia.medicalinterrogation.entity.MiHospitalDetail;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.MiHospitalList;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiHospitalListContract;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiInternetHospitalContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Internet hospitals, as the hospital list's and the hospital page's presenters run them against
 * the replacement server: the list shows the cooperating hospitals, and opening one brings its
 * detail, its departments, its handbook categories and its doctors.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalPresentersTest extends BackendTest {

    private final List<MiHospitalList> hospitals = new ArrayList<>();
    private MiHospitalDetail detail;
    private List<MiDepartmentInfo> departments;
    private Map<String, List<MiCategroyInfo>> categories;
    private DocListModel doctors;

    private final MiHospitalListContract.IView listView = new MiHospitalListContract.IView() {
        @Override
        public void viewGetHospitalSuccess(List<MiHospitalList> list) {
            hospitals.addAll(list);
        }

        @Override
        public void viewGetHospitalError(String errorMsg) {
        }

        @Override
        public void showProgress(boolean show) {
        }
    };

    private final MiInternetHospitalContract.IView hospitalView = new MiInternetHospitalContract.IView() {
        @Override
        public void viewGetDepartmentSuccess(List<MiDepartmentInfo> list) {
            departments = list;
        }

        @Override
        public void viewGetCategroyListSuccess(Map<String, List<MiCategroyInfo>> map) {
            categories = map;
        }

        @Override
        public void viewGetHospitalDetailSuccess(MiHospitalDetail hospitalDetail) {
            detail = hospitalDetail;
        }

        @Override
        public void viewGetAllDoctorSuccess(DocListModel listModel) {
            doctors = listModel;
        }

        @Override
        public void viewGetAllDoctorError() {
        }

        @Override
        public void viewGetYjTcDoctorSuccess(DocListModel listModel) {
        }

        @Override
        public void viewGetYjTcDoctorError() {
        }

        @Override
        public void showProgress(boolean show) {
        }
    };

    @Test
    public void theListOpensAHospitalWithItsDepartmentsCategoriesAndDoctors() throws Exception {
        // the list screen's call: limit, page, type (0 = every hospital)
        new MiHospitalListPresenter(listView).getHospitalList(20, 1, 0);
        waitFor(() -> !hospitals.isEmpty());
        assertEquals(2, hospitals.size());
        MiHospitalList first = hospitals.get(0);
        assertEquals("市第一人民医院互联网医院", first.getNameCn());
        assertEquals(3, first.getDepartments().size());

        // the hospital page's call: size before page, as InternetHospitalActivity makes it
        new MiInternetHospitalPresenter(hospitalView)
                .getInternetHosAllData(first.getId(), 20, 1, "", first.getPositionCode(), false);
        waitFor(() -> detail != null && departments != null && categories != null && doctors != null);

        assertEquals("020-00000001", detail.getHospitalEntity().getTelNumber());
        assertEquals("心血管内科", departments.get(0).getNetDepartmentName());
        assertEquals("nd101", departments.get(0).getNetDepartmentId());
        List<MiCategroyInfo> handbook = categories.get(first.getPositionCode());
        assertEquals("高血压用药", handbook.get(0).getCategroyName());
        List<String> names = new ArrayList<>();
        for (DoctorInfo doctor : doctors.getList()) {
            names.add(doctor.getRealName());
        }
        assertEquals("[张明, 李华, 王芳, 陈静]", names.toString());
    }

    @Test
    public void theHospitalTypeNarrowsTheList() throws Exception {
        new MiHospitalListPresenter(listView).getHospitalList(20, 1, 2);
        waitFor(() -> !hospitals.isEmpty());
        assertEquals(1, hospitals.size());
        assertEquals("supportXinjiang", hospitals.get(0).getBizSubCode());
    }
}
