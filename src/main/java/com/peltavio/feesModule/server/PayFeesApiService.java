/*
 * Declares three Retrofit endpoints of the fee module; each returns a Call that does nothing until
 * it is executed or enqueued. The two fee-list calls share StudentDueFeeResponse, so an update's
 * reply can be handled like a fresh fetch.
 */
package com.peltavio.feesModule.server;

import com.peltavio.feesModule.models.StudentDueFeeDetails.request.UpdateFeeStatusInput;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.StudentDueFeeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayFeesApiService {

    /**
     * This call takes the year id as an int, whereas the other two calls take a long; its body
     * comes back as a String.
     */
    @GET("fees/receipt")
    Call<String> fetchFeeReceiptLikeWeb(@Query("userId") long userId, @Query("schoolId") long schoolId,
                                        @Query("templateId") int selectedTemplateId, @Query("studentId") long studentId,
                                        @Query("monthId") int monthId, @Query("academicYearId") int academicYearId,
                                        @Query("dueOrPaid") int dueOrPaid);

    @GET("fees/studentDueFees")
    Call<StudentDueFeeResponse> fetchStudentDueFees(@Query("userId") long userId, @Query("schoolId") long schoolId,
                                                    @Query("academicYearId") long academicYearId);

    @POST("fees/updateStudentFeeStatus")
    Call<StudentDueFeeResponse> updateStudentFeeStatus(@Body UpdateFeeStatusInput input);
}
