/*
 * Screen with an auto-complete location field whose suggestions are fetched from the server each
 * time the activity resumes. onCreate binds the field, and onResume calls getLocationData, which
 * shows the shared progress dialog and enqueues a Retrofit call. On response, the data of each
 * entry whose error code is "0" goes to setLocationAdapter, and any other entry's message is
 * toasted. The dialog is hidden on both the response and the failure path.
 */
package com.draterio.callkaro.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.adapter.LocationAdapter;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.LocationModel;
import com.draterio.callkaro.model.ResponseModel;
import com.draterio.callkaro.network.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeLocationActivity extends BaseActivity {

    private AutoCompleteTextView etLocation;
    private LocationAdapter adapter;
    private int listSize;
    private List<LocationModel> alLocationData;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_location);
        context = this;

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list, and shows the progress dialog
        // again, every time the screen comes back to the foreground.
        getLocationData();

    }

    private void initViews() {

        etLocation = (AutoCompleteTextView) findViewById(R.id.etLocation);
    }

    private void getLocationData() {
        showDialog();
        try {
            Map<String,String> params=new HashMap<>();
            String function=Base64.encodeToString("get_branch_data".getBytes("UTF-8"), Base64.DEFAULT);
            String requestId=Base64.encodeToString("0".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function",function);
            params.put("request_id",requestId);

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<ResponseModel>> callLocation = apiInterface.getLocationData();
            callLocation.enqueue(new Callback<List<ResponseModel>>() {
                @Override
                public void onResponse(Call<List<ResponseModel>> call, Response<List<ResponseModel>> response) {
                    if (response.body() != null) {
                        // Every entry in the list is handled in turn; when several report error
                        // code "0", each builds a new adapter and the last one stays on the field.
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            if (response.body().get(i).getErrorCode().equalsIgnoreCase("0")) {
                                alLocationData = response.body().get(i).getData();

                                setLocationAdapter();
                            }else {

                                showToast(response.body().get(i).getMessage());
                            }
                        }
                    }
                    // Runs even when the body is null, so an empty response still closes the
                    // progress dialog.
                    hideDialog();
                }

                @Override
                public void onFailure(Call<List<ResponseModel>> call, Throwable t) {
                    hideDialog();


                    // A network failure only closes the dialog and logs; the field keeps whatever
                    // adapter it had, or none on first load.
                    Log.e("failureResult",t.toString());


                }
            });
        } catch (Exception e) {
        }
    }

    private void setLocationAdapter() {

        adapter = new LocationAdapter(context, R.layout.fragment_home, R.id.etLocation, alLocationData);
        etLocation.setAdapter(adapter);

    }

}
