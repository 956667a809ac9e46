/*
 * Shows the certificates of one person in a vertical list loaded from the server. onCreate sets up
 * the action bar and the RecyclerView, then starts an asynchronous fetch. The callback builds an
 * adapter from the returned list and attaches it; until then the RecyclerView has no adapter and
 * shows nothing. An unsuccessful HTTP status, a negative status in the body or a failed call ends
 * in a toast instead of a list. The up arrow closes the screen.
 */
package com.peltavio.certificates.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.admissionEnquiry.restClient.AdmissionEnquiryRestClient;
import com.peltavio.certificates.adapters.CertificateAdapter;
import com.peltavio.certificates.models.Certificate;
import com.peltavio.certificates.models.FetchCertificatesRequest;
import com.peltavio.certificates.models.FetchCertificatesResponse;
import com.peltavio.utils.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificatesActivity extends AppCompatActivity {

    private RecyclerView rvCertificate;
    private CertificateAdapter certificateAdapter;
    private List<Certificate> certificateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificates);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.certificate));
        }


        rvCertificate = findViewById(R.id.rvCertificate);
        rvCertificate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCertificate.setItemAnimator(new DefaultItemAnimator());

        getCertificatesForUser();
    }

    private void getCertificatesForUser() {
        final String personId;
        // When the stored user type id is "5" the person's own userId is sent, otherwise the
        // stored childId; a missing preference becomes an empty string.
        if(AppUtils.sharedpreferences.getString("userTypeId", "").equals("5")){
            personId = AppUtils.sharedpreferences.getString("userId", "");
        }else{
            personId = AppUtils.sharedpreferences.getString("childId", "");
        }

        String schoolId = AppUtils.sharedpreferences.getString("schoolId", "");

        FetchCertificatesRequest request = new FetchCertificatesRequest(personId,schoolId);

        // enqueue returns at once and Retrofit delivers the callback on the main thread, so views
        // may be touched inside it.
        Call<FetchCertificatesResponse> call = AdmissionEnquiryRestClient.getInstance().getApiService().fetchCertificates(request);
        call.enqueue(new Callback<FetchCertificatesResponse>() {
            @Override
            public void onResponse(Call<FetchCertificatesResponse> call, Response<FetchCertificatesResponse> response) {

                // isSuccessful only checks for a 2xx HTTP status; isOk then checks the
                // application-level result in the body.
                if (response.isSuccessful()) {
                    FetchCertificatesResponse responseBean = response.body();

                    if (responseBean.isOk()) {
                        certificateList = responseBean.getCertificateList();
                        // A fresh adapter is built for each response and replaces any earlier one
                        // on the RecyclerView.
                        certificateAdapter = new CertificateAdapter(CertificatesActivity.this, certificateList);
                        rvCertificate.setAdapter(certificateAdapter);

                    } else {
                        // The server's own message explains why the body reported a failure.
                        Toast.makeText(App.getContext(), responseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(App.getContext(), App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<FetchCertificatesResponse> call, Throwable t) {

                // Reached on network errors or when the response cannot be converted, so no body
                // is available.
                Toast.makeText(App.getContext(), App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // This id is sent by the up arrow enabled in onCreate, and finishing returns to the
            // previous screen.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
