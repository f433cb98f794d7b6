/*
 * Wraps a list of HelpXinJiangJourney entries under the single property doctorExperienceDetailVos;
 * the getter returns the stored list itself, which is null until set.
 */
package com.ralvonia.medicalinterrogation.net.model;

import java.util.List;

public class HelpXinJiangJourneyList {

    private List<HelpXinJiangJourney> doctorExperienceDetailVos;

    public List<HelpXinJiangJourney> getDoctorExperienceDetailVos() {
        return doctorExperienceDetailVos;
    }

    public void setDoctorExperienceDetailVos(List<HelpXinJiangJourney> doctorExperienceDetailVos) {
        this.doctorExperienceDetailVos = doctorExperienceDetailVos;
    }

}
