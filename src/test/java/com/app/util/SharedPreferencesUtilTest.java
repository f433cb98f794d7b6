package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SharedPreferencesUtil writes to the app's preference files, which are what a restart reads. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    private static String storedFile(String table) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getDataDir(), "shared_prefs/" + table + ".xml");
        assertTrue(table + " is written to the app's storage", file.isFile());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void clientIdAndPatientImagesAreStoredAndReadBack() throws Exception {
        SharedPreferencesUtil.savaClientId("client-42");
        SharedPreferencesUtil.savePatientOne("张三");
        SharedPreferencesUtil.savePatientImg(new LinkedList<>(Arrays.asList("a.png", "b.png", "c.png")));

        // what the next start reads: the files on disk
        String clientTable = storedFile("client_id_table");
        assertTrue(clientTable.contains("<string name=\"client_id\">client-42</string>"));
        assertTrue(clientTable.contains("<string name=\"patientOne\">张三</string>"));
        assertTrue(storedFile("PatientImg").contains("<int name=\"linkedListNum\" value=\"3\" />"));

        assertEquals("client-42", SharedPreferencesUtil.getClientId());
        // stored in reverse and read back in key order, as the method's comment says
        assertEquals(Arrays.asList("c.png", "b.png", "a.png"), SharedPreferencesUtil.getPatientImg());
    }

    @Test
    public void deletingThePatientClearsTheWholeClientTable() throws Exception {
        SharedPreferencesUtil.savaClientId("client-7");
        SharedPreferencesUtil.savaQuestion("头痛三天");
        SharedPreferencesUtil.deletePatientOne();

        assertEquals("", SharedPreferencesUtil.getClientId());
        assertEquals("", SharedPreferencesUtil.getQuestion());
        assertEquals("0", SharedPreferencesUtil.getSendMindPay());
        assertTrue(!storedFile("client_id_table").contains("client-7"));
    }
}
