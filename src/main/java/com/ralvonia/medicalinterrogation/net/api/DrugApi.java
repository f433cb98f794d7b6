/*
 * Declares one Retrofit endpoint returning drug details as an Observable, with productCode
 * inserted into the URL path.
 */
package com.ralvonia.medicalinterrogation.net.api;

import com.ralvonia.medicalinterrogation.net.model.DrugDetail;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface DrugApi {

    @GET("/details/api/app/mainData/{productCode}")
    Observable<DrugDetail> getDrugDetail(@Path("productCode")String productCode);
}
