package com.peltavio.newexaminationmodule.restClient;

public interface ExaminationApiService {
}
