package com.peltavio.admissionEnquiry.restClient;

import com.peltavio.certificates.models.FetchCertificatesRequest;
import com.peltavio.certificates.models.FetchCertificatesResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdmissionEnquiryApiService {

    @POST("api/certificates")
    Call<FetchCertificatesResponse> fetchCertificates(@Body FetchCertificatesRequest request);
}
