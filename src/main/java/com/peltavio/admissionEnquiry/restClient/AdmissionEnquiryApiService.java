package com.peltavio.admissionEnquiry.restClient;

public interface AdmissionEnquiryApiService {
}
