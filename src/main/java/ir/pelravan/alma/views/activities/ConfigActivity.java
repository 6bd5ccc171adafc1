/*
 * Settings screen that binds three preference checkboxes to Utils and routes taps on nine row
 * layouts to navigation, dialogs, sharing and store intents. Each checkbox listener writes the new
 * state through Utils and then calls setup_view, which reads all three flags back into the boxes.
 * Network actions first call check_net, then show a non-cancelable progress dialog and enqueue a
 * Retrofit POST whose callback dismisses it and shows either a result or a retry dialog.
 * check_dbVersion compares the server's db version with the local one and hands off to
 * download_foods, which stores the whole response through Utils.insert_foods. When offline, the
 * actions go to showAlertDialog, whose retry button runs a download or version check again.
 */
package ir.pelravan.alma.views.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ir.pelravan.alma.R;
import ir.pelravan.alma.models.Respo;
import ir.pelravan.alma.network.PermissionHandler;
import ir.pelravan.alma.network.ServiceGenerator;
import ir.pelravan.alma.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.POST;

public class ConfigActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    Utils utils;
    LinearLayout ll_profile , ll_delete_history,ll_update_db,ll_update_app,ll_rate,ll_about,ll_programmer,ll_close,ll_share;
    /**
     * Result of the last network check. Only check_net's grant callback writes it, and check_net
     * returns it. It starts false and keeps its last value between calls.
     */
    boolean connected ;
    AppCompatCheckBox action_help , action_notify , action_ramezan;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field because the anonymous callbacks below need an activity context to build
        // dialogs and create services.
        context = this;
        // Every preference read and write and all dialog building on this screen go through this
        // Utils instance.
        utils = Utils.getInstance(context) ;
        setContentView(R.layout.activity_config);
        ll_profile = (LinearLayout)findViewById(R.id.action_profile);
        ll_delete_history = (LinearLayout)findViewById(R.id.action_delete_history);
        ll_update_db = (LinearLayout)findViewById(R.id.action_check_update_db);
        ll_update_app = (LinearLayout)findViewById(R.id.action_check_update);
        ll_rate = (LinearLayout)findViewById(R.id.action_star);
        ll_about = (LinearLayout)findViewById(R.id.action_about);
        ll_programmer = (LinearLayout)findViewById(R.id.action_programmer);
        ll_share = (LinearLayout)findViewById(R.id.action_share);




        // These boxes get no click listener; their changes reach Utils only through the
        // OnCheckedChangeListeners registered below.
        action_help = (AppCompatCheckBox)findViewById(R.id.action_help);
        action_notify = (AppCompatCheckBox)findViewById(R.id.action_notify);
        action_ramezan = (AppCompatCheckBox)findViewById(R.id.action_ramezan);

        // The close row uses the action_back id, and onClick handles it the same way as the back
        // key.
        ll_close = (LinearLayout)findViewById(R.id.action_back);


        ll_profile.setOnClickListener(this);
        ll_delete_history.setOnClickListener(this);
        ll_update_db.setOnClickListener(this);
        ll_update_app.setOnClickListener(this);
        ll_rate.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_programmer.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_close.setOnClickListener(this);


        // Stores the box's new state through Utils, then calls setup_view. CompoundButton fires
        // this listener only when the checked state actually changes, so setup_view setting the
        // same value does not call back into here.
        action_help.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (action_help.isChecked())
                    utils.set_show_help(true);
                else
                    utils.set_show_help(false);

                setup_view();
            }
        });

        // Same pattern as the help box, for the notify flag.
        action_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (action_notify.isChecked())
                    utils.set_show_notify(true);
                else
                    utils.set_show_notify(false);

                setup_view();
            }
        });

        // Same pattern as the help box, for the ramezan flag.
        action_ramezan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (action_ramezan.isChecked())
                    utils.set_ramezan(true);
                else
                    utils.set_ramezan(false);

                setup_view();
            }
        });

        // Runs after all three listeners are attached. If a box's layout default differs from its
        // stored flag, setChecked fires that box's listener once, and it writes the same stored
        // value back. Example: notify is stored true and the box starts unchecked; the listener
        // stores true and calls setup_view again, which then changes nothing.
        setup_view();

    }

    /**
     * Copies the three stored flags into the boxes. Utils is the source of truth here, so a box
     * shows checked only when its getter returns true.
     */
    private void setup_view() {
        if(utils.get_show_notify()) {
            action_notify.setChecked(true);
        }
        else {
            action_notify.setChecked(false);
        }

        if(utils.get_show_help()) {
            action_help.setChecked(true);
        }
        else {
            action_help.setChecked(false);
        }

        if(utils.get_ramezan()) {
            action_ramezan.setChecked(true);
        }
        else {
            action_ramezan.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then MainActivity is started with the right-slide
        // animation, matching the action_back case in onClick.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        // overridePendingTransition has to come right after startActivity for the animation to
        // apply to that transition.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();

    }

    @Override
    public void onClick(View v) {
        // A view id that matches no case falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.action_back:
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
                break;
            case R.id.action_profile:
                Intent intent_profile = new Intent(this, RegisterActivity.class);
                // Passes the boolean extra under the key edit. finish() then removes this screen
                // from the back stack once the profile screen has started.
                intent_profile.putExtra("edit", true);
                startActivity(intent_profile);
                finish();
                break;
            case R.id.action_delete_history:
                // Confirmation dialog. Its positive button calls delete_history, and the follow-up
                // dialog appears only when that returns true, so a false result shows nothing. The
                // negative button just closes the dialog.
                utils.show_dialog(context).title("حذف اطلاعات ورودی برنامه").iconRes(R.drawable.ic_error).content("در صورت حذف ، اطلاعات وارد شده مانند غذاها ، ورزش ها و یادداشت های وارد شده پاک خواهد شد").positiveText("تایید و حذف").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (utils.delete_history())
                            utils.show_dialog(context).content("تمامی اطلاعات برنامه حذف شد").positiveText("باشه").show();
                    }
                }).negativeText("انصراف").show();
                break;
            case R.id.action_check_update_db:
                // Asks for the server's db version first; the content download runs only when that
                // version is newer.
                check_dbVersion();
                break;
            case R.id.action_check_update:
                check_appVersion();
                break;
            case R.id.action_share:
                // The share text is plain text sent through a chooser, so the user picks the
                // target app each time.
                String shareBody = "سلام من از برنامه آلما برای کنترل و ثبت کالری های روزانه ام استفاده میکنم... به شما هم پیشنهاد میکنم از کالری شمار آلما به رایگان استفاده کنید\nلینک دانلود از کافه بازار : https://cafebazaar.ir/app/ir.pelravan.alma/?l=fa";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "کالری شمار آلما");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "پیشنهاد به دوست"));
                break;

            case R.id.action_star:
                try{
                    // setPackage limits resolution to that single store package. When that package
                    // is not installed, startActivity throws ActivityNotFoundException and a toast
                    // is shown instead.
                    Intent intent_rate = new Intent(Intent.ACTION_EDIT);
                    intent_rate.setData(Uri.parse("bazaar://details?id=" + "ir.pelravan.alma"));
                    intent_rate.setPackage("com.farsitel.bazaar");
                    startActivity(intent_rate);
                }catch(ActivityNotFoundException e){
                    Toast.makeText(getApplicationContext(),"لطفا کافه بازار را روی گوشی نصب کنید",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_about:
                utils.show_dialog(context).title("درباره برنامه").content("هدف ما كمك به شما جهت كنترل كالري هاي مصرفي و دريافتي است و با برنامه غذايي هاي منحصر به فرد براي هر شخص سريعتر و راحتتر به تناسب برسيد" +
                        ".\n \u06F0\u06F0\u06F0\r" +
                        "شماره پشتیبانی : ۱۲۳۴۵۶۷۸").show();

                break;
            case R.id.action_programmer:
                utils.show_dialog(context).title("برنامه نویس").content("طراحی شده توسط گروه طراحی و برنامه نویسی devstudio.example").show();
                break;
        }
    }

    /**
     * Fetches the whole content set with one POST to foods and saves it through insert_foods. The
     * progress dialog cannot be cancelled, so the user waits until a callback dismisses it. Every
     * failure path offers a retry that calls this method again, which repeats the network check.
     */
    public void download_foods() {

        if (check_net()) {
            final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال دریافت اطلاعات...").cancelable(false).build();
            dialog.show();
            // A service is created on each call from the getFoods interface declared at the bottom
            // of this class.
            getFoods foods_api = ServiceGenerator.createService(getFoods.class, context);
            Call<Respo> call = foods_api.get();
            // enqueue runs the request off the main thread. Retrofit on Android delivers these
            // callbacks on the main thread, which is why they can show dialogs directly.
            call.enqueue(new Callback<Respo>() {
                @Override
                public void onResponse(Call<Respo> call, Response<Respo> response) {
                    // All nine parts of the response are passed to insert_foods together. An error
                    // status or a failed insert is handled as a failed download.
                    if (response.isSuccessful() && utils.insert_foods(response.body().getFoods(),response.body().getCategories(),response.body().getMeasures(),response.body().getExercises(),response.body().getExerciseCategories(),response.body().getWorkouts(),response.body().getWorkoutCategories(),response.body().getApp_version(),response.body().getDb_version())) {
                        dialog.dismiss();
                        utils.show_dialog(context).content("محتوای برنامه شما (غذاها و ورزش ها) با موفقیت بروز رسانی شد").positiveText("باشه").autoDismiss(true).cancelable(true).show();
                    } else {
                        // Calling this callback's own onFailure reuses the retry dialog. The HTTP
                        // reason phrase is wrapped in the Exception, but onFailure never reads it.
                        onFailure(call, new Exception(response.message()));
                    }
                }

                @Override
                public void onFailure(Call<Respo> call, Throwable t) {
                    dialog.dismiss();
                    utils.show_dialog(context).title("خطا در اتصال به سرور").content("دریافت اطلاعات با خطا مواجه شد").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            download_foods();
                        }
                    }).negativeText("بعدا").onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Closes only the retry dialog; the progress dialog was already
                            // dismissed above.
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        } else {
            // Type 1 makes the offline dialog's retry call download_foods.
            showAlertDialog(1);
        }
    }
    /**
     * Reads only db_version from the updates reply. Only a strictly greater server value starts a
     * download: a server value of 7 against a local 6 calls download_foods, while 6 against 6 (or
     * a lower server value) shows the up-to-date message.
     */
    public void check_dbVersion() {

        if (check_net()) {
            final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال بررسی اطلاعات...").cancelable(false).build();
            dialog.show();
            checkUpdate update_api = ServiceGenerator.createService(checkUpdate.class, context);
            Call<Respo> call = update_api.get();
            call.enqueue(new Callback<Respo>() {
                @Override
                public void onResponse(Call<Respo> call, Response<Respo> response) {
                    // A non-2xx status goes to onFailure before the body is read.
                    if (!response.isSuccessful()) {
                        onFailure(call, new Exception(response.message()));
                        return;
                    }
                    if (response.body().getDb_version() > utils.get_db_version()) {
                        // The check dialog is dismissed before download_foods opens its own
                        // progress dialog.
                        dialog.dismiss();
                        download_foods();
                    } else {
                        dialog.dismiss();
                        utils.show_dialog(context).content("محتوای برنامه شما (غذاها و ورزش ها) به روز میباشد").positiveText("بستن").autoDismiss(true).cancelable(true).show();
                    }
                }

                @Override
                public void onFailure(Call<Respo> call, Throwable t) {
                    dialog.dismiss();
                    utils.show_dialog(context).title("خطا در اتصال به سرور").content("دریافت اطلاعات با خطا مواجه شد").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The retry button here starts download_foods directly, so the next
                            // attempt fetches content without comparing versions.
                            download_foods();
                        }
                    }).negativeText("بعدا").onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        } else {
            // Type 1 again, so the offline retry also runs download_foods rather than this check.
            showAlertDialog(1);
        }
    }
    /**
     * Same updates request as check_dbVersion, but compares app_version with the installed one.
     * For example, a server value of 15 against a local 14 opens the update dialog, while 14
     * against 14 reports the latest version.
     */
    public void check_appVersion() {

        if (check_net()) {
            final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال بررسی اطلاعات...").cancelable(false).build();
            dialog.show();
            checkUpdate update_api = ServiceGenerator.createService(checkUpdate.class, context);
            Call<Respo> call = update_api.get();
            call.enqueue(new Callback<Respo>() {
                @Override
                public void onResponse(Call<Respo> call, Response<Respo> response) {
                    if (!response.isSuccessful()) {
                        onFailure(call, new Exception(response.message()));
                        return;
                    }
                    if (response.body().getApp_version() > utils.get_app_version()) {
                        dialog.dismiss();
                        // autoDismiss(false), cancelable(false) and a positive button only:
                        // pressing update opens the store page, and the dialog stays on screen
                        // when the user comes back.
                        utils.show_dialog(context).title("همین حالا بروزرسانی کنید").content("نسخه جدید آلما هم اکنون در کافه بازار . همین حالا برای بروزرسانی اقدام کنید").autoDismiss(false).cancelable(false).positiveText("بروزرسانی").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("bazaar://details?id=" + "ir.pelravan.alma"));
                                intent.setPackage("com.farsitel.bazaar");
                                startActivity(intent);
                            }
                        }).show();
                    } else {
                        dialog.dismiss();
                        utils.show_dialog(context).content("شما از آخرین نسخه آلما استفاده میکنید").positiveText("بستن").autoDismiss(true).cancelable(true).show();
                    }
                }

                @Override
                public void onFailure(Call<Respo> call, Throwable t) {
                    dialog.dismiss();
                    utils.show_dialog(context).title("خطا در اتصال به سرور").content("دریافت اطلاعات با خطا مواجه شد").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Retry runs this version check again, network check included.
                            check_appVersion();
                        }
                    }).negativeText("بعدا ").onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        } else {
            // Type 2 makes the offline dialog's retry call check_appVersion.
            showAlertDialog(2);
        }
    }

    /**
     * Retrofit service: a POST with no body to the relative path foods, returning Respo with the
     * content lists and both version numbers.
     */
    interface getFoods {
        @POST("foods")
        Call<Respo> get();
    }

    /**
     * Shared by both version checks. Each check reads just one version field from the Respo it
     * gets back.
     */
    interface checkUpdate {
        @POST("updates")
        Call<Respo> get();

    }

    /**
     * Asks PermissionHandler for ACCESS_NETWORK_STATE and returns the connected field once
     * checkPermission returns. Only the grant callback updates that field. If permission is
     * denied, the field keeps its previous value, which is false before any grant.
     */
    public boolean check_net() {

        new PermissionHandler().checkPermission(this, Manifest.permission.ACCESS_NETWORK_STATE, new PermissionHandler.OnPermissionResponse() {
            @Override
            public void onPermissionGranted() {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no active network, so that case
                // counts as disconnected; a network that is still connecting counts as connected.
                connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            }

            @Override
            public void onPermissionDenied() {
            }
        });

        return connected;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Relays every permission result as a broadcast with the action PERMISSION_RECEIVER. Any
        // receiver registered for that action gets the request code, the permissions and the grant
        // results as extras.
        Intent intent = new Intent("PERMISSION_RECEIVER");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        sendBroadcast(intent);
    }

    /**
     * download_type 1 retries download_foods and 2 retries check_appVersion. With autoDismiss off,
     * the dialog stays open unless "later" is pressed.
     */
    private void showAlertDialog(final int download_type) {

        // cancelable(false) stops the back key and outside taps from closing this dialog. If the
        // network is still down, the action that retry starts opens another copy of this dialog on
        // top.
        utils.show_dialog(context).title("خطا در اتصال به سرور").cancelable(false).autoDismiss(false).content(" اتصال اینترنت الزامی است ، لطفا از اتصال اینترنت خود اطمینان حاصل فرمایید .").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // A download_type other than 1 or 2 makes the retry button do nothing.
                if (download_type == 1)
                    download_foods();
                else if (download_type == 2)
                    check_appVersion();


            }
        }).negativeText("بعدا").onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();

    }




}
