package com.ralvonia.medicalinterrogation.ui.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorList;
import com.ralvonia.medicalinterrogation.net.model.SearchDoctorParams;
import com.ralvonia.medicalinterrogation.ui.contract.SearchNewsDoctorContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Find a doctor, as the doctor list's presenter runs it against the replacement server: the first
 * search lists the server's doctors a page at a time and, once, presets the filters from the
 * server's choices; a keyword then narrows the list within those filters.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchNewsDoctorPresenterTest extends BackendTest {

    private final List<DoctorList> answers = new ArrayList<>();

    private final SearchNewsDoctorContract.IView view = new SearchNewsDoctorContract.IView() {
        @Override
        public void viewDoctorListAllSuccess(DoctorList doctorList) {
            answers.add(doctorList);
        }

        @Override
        public void viewDoctorListAllFailure(String message) {
        }

        @Override
        public void setFilterView() {
        }

        @Override
        public void showLoading(String text) {
        }

        @Override
        public void dismissLoading() {
        }
    };

    private DoctorList search(SearchNewsDoctorPresenter presenter, SearchDoctorParams params) throws Exception {
        int before = answers.size();
        presenter.doctorListAll(false, params);
        waitFor(() -> answers.size() > before);
        return answers.get(answers.size() - 1);
    }

    private static List<String> names(DoctorList doctors) {
        List<String> names = new ArrayList<>();
        for (DoctorInfo doctor : doctors.getList()) {
            names.add(doctor.getRealName());
        }
        return names;
    }

    @Test
    public void listsTheServersDoctorsThenAKeywordNarrowsThemWithinThePresetFilters() throws Exception {
        SearchNewsDoctorPresenter presenter = new SearchNewsDoctorPresenter(view);
        SearchDoctorParams params = new SearchDoctorParams();
        params.init();
        params.setPage(1);
        params.setLimit(10);
        params.setDf("v1");

        DoctorList first = search(presenter, params);
        assertEquals(12, first.getTotal());
        assertEquals(10, first.getList().size());
        assertEquals("张明", first.getList().get(0).getRealName());
        // the preset is used once: 主任医师 and 副主任医师, 三甲医院
        assertNull(params.getDf());
        assertArrayEquals(new String[]{"1", "2"}, params.getDoctorLevels());
        assertArrayEquals(new String[]{"1"}, params.getHospitalRanks());

        params.setPage(1);
        params.setKeyword("消化");
        // 王芳 (主治医师, 二甲) is a 消化内科 doctor too, but the preset filters leave her out
        List<String> found = names(search(presenter, params));
        assertEquals(2, found.size());
        assertEquals("赵强", found.get(0));
        assertEquals("吴刚", found.get(1));
        presenter.onUnSubscribe();
    }
}
