/*
 * Declares one Retrofit POST to api/thirdPartyUrls that sends a ThirdPartEntryData as the request
 * body and reads the reply as ThirdPartyUrlData.
 */
package com.peltavio.third_party_url.interFace;

import com.peltavio.third_party_url.model.ThirdPartEntryData;
import com.peltavio.third_party_url.model.ThirdPartyUrlData;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ThirdPartyUrlApiService {

    @POST("api/thirdPartyUrls")
    Call<ThirdPartyUrlData> fetchThirdPartyUrl(@Body ThirdPartEntryData thirdPartEntryData);
}
