/*
 * Retrofit interface for the exam endpoints; RestClientFactory builds its implementation for
 * ExaminationRestClient.
 */
package com.peltavio.newexaminationmodule.restClient;

import com.peltavio.newexaminationmodule.models.request.ExamSubmissionRequest;
import com.peltavio.newexaminationmodule.models.response.wrapper.SubmitExaminationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExaminationApiService {

    /**
     * Returns an unstarted Call; nothing is sent until the caller executes or enqueues it.
     */
    @POST("api/exams/submit")
    Call<SubmitExaminationResponse> submitAnswerByStudent(@Body ExamSubmissionRequest request);
}
