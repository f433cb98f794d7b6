package com.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.data.cache.AdultManPatientCache;
import com.data.cache.PatientRecordCache;
import com.draralix.httpresponse.SymptomDiagnoseNewResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The patient caches keep their values in the app's storage, so a new cache handle reads them back. */
@RunWith(RobolectricTestRunner.class)
public class SpLocalCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T> Object[] read(SpLocalCache<T> cache, Application app) {
        Object[] result = {null};
        cache.read(app, new SpLocalCache.LocalCacheCallBack() {
            @Override
            public <R> void readCacheComplete(R value) {
                result[0] = value;
            }
        });
        return result;
    }

    @Test
    public void currentPatientAndSymptomListSurviveANewHandle() throws Exception {
        PatientRecordCache patient = new PatientRecordCache();
        patient.id = "p1";
        patient.name = "李四";
        patient.sex = "1";
        patient.age = "35";
        new SpLocalCache<>(PatientRecordCache.class).save(app, patient);

        SymptomDiagnoseNewResponse.SymRst head = new SymptomDiagnoseNewResponse.SymRst();
        head.position = "头部";
        head.symptoms = new ArrayList<>();
        for (String name : Arrays.asList("头痛", "头晕")) {
            SymptomDiagnoseNewResponse.Symptom symptom = new SymptomDiagnoseNewResponse.Symptom();
            symptom.name = name;
            head.symptoms.add(symptom);
        }
        AdultManPatientCache symptoms = new AdultManPatientCache();
        symptoms.cacheDate = 1_500_000_000_000L;
        symptoms.symptoms = new ArrayList<>(Arrays.asList(head));
        new SpLocalCache<>(AdultManPatientCache.class).save(app, symptoms);

        File file = new File(app.getDataDir(), "shared_prefs/sp_local_cache.xml");
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(stored.contains("李四"));
        assertTrue(stored.contains("头晕"));

        PatientRecordCache readPatient = (PatientRecordCache) read(new SpLocalCache<>(PatientRecordCache.class), app)[0];
        assertEquals("p1", readPatient.id);
        assertEquals("李四", readPatient.name);
        assertEquals("1", readPatient.sex);
        assertEquals("35", readPatient.age);

        AdultManPatientCache readSymptoms = (AdultManPatientCache) read(new SpLocalCache<>(AdultManPatientCache.class), app)[0];
        assertEquals(1_500_000_000_000L, readSymptoms.cacheDate);
        assertEquals("头部", readSymptoms.symptoms.get(0).position);
        assertEquals("头晕", readSymptoms.symptoms.get(0).symptoms.get(1).name);
    }

    @Test
    public void clearedOrMissingCacheReadsNull() {
        SpLocalCache<PatientRecordCache> cache = new SpLocalCache<>(PatientRecordCache.class);
        assertNull(read(cache, app)[0]);

        PatientRecordCache patient = new PatientRecordCache();
        patient.name = "王五";
        cache.save(app, patient);
        new SpLocalCache<>(PatientRecordCache.class).clear(app);
        assertNull(read(cache, app)[0]);
    }
}
