package com.ralvonia.medicalinterrogationshell.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.entity.MiRecommendedMedicineUsedList;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiRecommendedMedicineContract;
import com.ralvonia.medicalinterrogationshell.ui.contract.PrescriptionDetailContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My prescriptions, as the list's and the detail's presenters run them against the replacement
 * server: the list parts the prescriptions still to buy from the bought ones, and the detail
 * tells a prescription's state (to buy with a countdown, expired, or bought with its order).
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionPresentersTest extends BackendTest {

    private static final String CUSTOMER = "m1001";

    private final List<MiRecommendedMedicineUsedList> lists = new ArrayList<>();
    private PrescriptionBean shown;
    private OrderStatusBean shownOrder;
    private boolean loaded;

    private final MiRecommendedMedicineContract.IView listView = new MiRecommendedMedicineContract.IView() {
        @Override
        public void getPrescriptionListFailure() {
        }

        @Override
        public void getPrescriptionListSuccess(MiRecommendedMedicineUsedList list) {
            lists.add(list);
        }

        @Override
        public void iViewInsurancePriceResult(String result, MiRecommendedMedicineUsedList.ListInfo listInfo, int prescriptionIndex) {
        }

        @Override
        public void iViewCopyPrescriptionSuccess(String tips, MiRecommendedMedicineUsedList.ListInfo listInfo) {
        }

        @Override
        public void iViewApplySuccess() {
        }

        @Override
        public void iViewApplyFailure() {
        }

        @Override
        public void checkApplyConditionSuccess(MiRecommendedMedicineUsedList.ListInfo listInfo, int status) {
        }

        @Override
        public void showOfflineDialog(MiRecommendedMedicineUsedList.ListInfo listInfo, int status, String identifyId) {
        }

        @Override
        public void showDoctorDisableToast(String string) {
        }
    };

    private final PrescriptionDetailContract.View detailView = new PrescriptionDetailContract.View() {
        @Override
        public void updateUi(PrescriptionBean prescriptionBean, OrderStatusBean statusBean) {
            shown = prescriptionBean;
            shownOrder = statusBean;
            loaded = true;
        }

        @Override
        public void getPrescriptionDetailFailure() {
            loaded = true;
        }

        @Override
        public void iViewInsurancePriceResult(String result) {
        }

        @Override
        public void iViewCopyPrescriptionSuccess(String tips) {
        }

        @Override
        public void iViewCopyPrescriptionError() {
        }

        @Override
        public void iViewApplySuccess() {
        }

        @Override
        public void iViewApplyFailure() {
        }

        @Override
        public void checkApplyConditionSuccess(PrescriptionBean prescriptionBean, int status) {
        }

        @Override
        public void showOfflineDialog(PrescriptionBean prescriptionBean, int status, String identifyId) {
        }

        @Override
        public void showDoctorDisableToast(String identifyId) {
        }

        @Override
        public void showProgress(boolean show) {
        }
    };

    private MiRecommendedMedicineUsedList list(int mode) throws Exception {
        int before = lists.size();
        // the list screen's call: customer, page, size, doctor filter, progress, mode
        new MiRecommendedMedicinePresenter(listView).getPrescriptionList(CUSTOMER, 1, 10, "", false, mode);
        waitFor(() -> lists.size() > before);
        return lists.get(lists.size() - 1);
    }

    private void open(String prescriptionId) throws Exception {
        loaded = false;
        new PrescriptionDetailPresenter(detailView).loadPrescriptionAndOrderStatus(prescriptionId, null, false);
        waitFor(() -> loaded);
    }

    @Test
    public void theListOpensAPrescriptionToBuyWithItsDrugsAndCountdown() throws Exception {
        MiRecommendedMedicineUsedList toBuy = list(0);
        assertEquals(2, toBuy.total);
        MiRecommendedMedicineUsedList.ListInfo newest = toBuy.list.get(0);
        assertEquals("张明", newest.doctorName);
        assertEquals("1", newest.prescriptionStatus);
        assertEquals("5", toBuy.list.get(1).prescriptionStatus);
        assertEquals("硝苯地平缓释片", newest.drugList.get(0).productName);

        open(newest.id);
        assertEquals(1, shown.getPrescriptionStatus());
        assertEquals("1", shown.getOrderFlag());
        assertTrue(shown.getLastSecond() > 0);
        assertEquals("5600", shown.getPrice());
        assertEquals(2, shown.getDrugList().get(0).getAmount());
        // no order yet: the order look-up fails and the detail comes without one
        assertNull(shownOrder);
    }

    @Test
    public void aBoughtPrescriptionComesWithItsOrderAndAnExpiredOneWithout() throws Exception {
        MiRecommendedMedicineUsedList bought = list(3);
        assertEquals(1, bought.total);

        open(bought.list.get(0).id);
        assertEquals(11, shown.getPrescriptionStatus());
        assertEquals("D202612100003", shownOrder.getOrdersCode());

        open("p002");
        assertEquals(5, shown.getPrescriptionStatus());
        assertEquals(0, shown.getLastSecond());
        assertNull(shownOrder);
    }
}
