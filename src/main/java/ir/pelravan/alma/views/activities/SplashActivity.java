/*
 * Launcher that chooses the first screen. A stored db version above zero means the catalogue is
 * already on the device, so routing happens at once. Otherwise a non-cancelable progress dialog
 * covers a single request, whose callbacks run on the main thread through ServiceGenerator's
 * executor. A success, an error response and a network failure all dismiss the dialog and route,
 * but only a successful response stores data.
 */
package ir.pelravan.alma.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import ir.pelravan.alma.models.Respo;
import ir.pelravan.alma.network.ServiceGenerator;
import ir.pelravan.alma.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: a new install first fetches the food catalogue as ConfigActivity.download_foods does;
 * then, without a stored user it opens registration, otherwise the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Utils utils = Utils.getInstance(this);
        // Zero is taken to mean no catalogue has been stored yet.
        if (utils.get_db_version() > 0) {
            route();
            return;
        }
        final MaterialDialog dialog = utils.show_dialog(this).progress(true, 100).content("درحال دریافت اطلاعات...").cancelable(false).build();
        dialog.show();
        ServiceGenerator.createService(ConfigActivity.getFoods.class, this).get().enqueue(new Callback<Respo>() {
            @Override
            public void onResponse(Call<Respo> call, Response<Respo> response) {
                // An unsuccessful HTTP status stores nothing but still falls through to route
                // below.
                if (response.isSuccessful()) utils.insert_foods(response.body().getFoods(),response.body().getCategories(),response.body().getMeasures(),response.body().getExercises(),response.body().getExerciseCategories(),response.body().getWorkouts(),response.body().getWorkoutCategories(),response.body().getApp_version(),response.body().getDb_version());
                dialog.dismiss();
                route();
            }

            // Settings can fetch the catalogue later.
            @Override
            public void onFailure(Call<Respo> call, Throwable t) {
                dialog.dismiss();
                route();
            }
        });
    }

    private void route() {
        // Any stored user leads to the main screen; an empty list leads to registration.
        if (Utils.getInstance(this).get_list_user().size() > 0) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, RegisterActivity.class));
        }
        // finish removes the splash so Back from the next screen does not return here.
        finish();
    }
}
