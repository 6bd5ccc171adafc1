/*
 * Runs the account screen: it signs a user in or up by mobile number, lists the programs
 * ("regimes") saved on the account, restores a chosen one into local storage, and sells new
 * program packs through in-app billing. Each server call builds a Retrofit client from one of the
 * nested interfaces via ServiceGenerator, shows a non-cancelable progress dialog while the call is
 * queued, and on failure offers a retry dialog that calls the same method again. Sign-in runs
 * show_enterMobile, then check_mobile, then either show_enter_login and check_login or
 * show_register and check_register. A purchase runs billing setup, the inventory query, the pack
 * choice, the purchase flow, the server check in check_patch, then save_pack_to_account, and
 * finally consumption in MasrafSeke. Utils holds the stored user, credentials and program data
 * that these steps share.
 */
package ir.pelravan.alma.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ir.pelravan.alma.R;
import ir.pelravan.alma.adapter.HistoryAdapter;
import ir.pelravan.alma.models.Respo;
import ir.pelravan.alma.models.RespoRegime;
import ir.pelravan.alma.network.ServiceGenerator;
import ir.pelravan.alma.util.IabHelper;
import ir.pelravan.alma.util.IabResult;
import ir.pelravan.alma.util.Inventory;
import ir.pelravan.alma.util.Purchase;
import ir.pelravan.alma.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Singleton accessor set in onCreate; every method below reads or writes the stored user,
     * credentials and program data through it.
     */
    Utils utils;
    Context context;
    RecyclerView rv_user_regimes;
    HistoryAdapter adapter_history;
    /**
     * Stays null until the add-pack button is first pressed, and a new helper is created on every
     * press; onActivityResult and MasrafSeke use whichever helper was created last.
     */
    IabHelper mHelper;
    /**
     * Both listeners are assigned inside the add-pack handler before startSetup, so they exist by
     * the time the asynchronous setup and purchase callbacks read them.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    /**
     * Static, so one value is shared by every instance of the screen. The pack chooser sets it,
     * and the purchase-finished listener compares it with the returned SKU, so only a purchase of
     * the last chosen pack goes on to check_patch.
     */
    static String SKU_PREMIUM;
    /**
     * Request code passed to launchPurchaseFlow; the same code comes back in onActivityResult,
     * where mHelper picks out its own result.
     */
    static final int RC_REQUEST = 10001;
    static final String TAG = "Bahar";
    boolean mIsPremium = false;

    /**
     * Builds the screen, decides between loading the history and starting sign-in, and wires the
     * logout, close and add-pack buttons; the billing helper is created only when add-pack is
     * pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = Utils.getInstance(ProfileActivity.this);
        context = this;
        setContentView(R.layout.dialog_profile_home);
        LinearLayout ll_logout = findViewById(R.id.ll_logout_account);
        LinearLayout ll_close = findViewById(R.id.action_close);
        Button btn_add_pack = findViewById(R.id.add_pack);
        rv_user_regimes = findViewById(R.id.rv_user_regimes);


        // A stored password is taken to mean a signed-in user, so the history loads at once.
        // Without one, signOut_user clears any stored user state and the mobile-entry dialog
        // starts sign-in.
        if (utils.getUser_pass() != null) {

            load_history();
        } else {
            utils.signOut_user();
            show_enterMobile();
        }


        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout asks for confirmation first. The positive button signs out, closes the
                // screen and shows a custom toast; the negative button only closes the dialog.
                utils.show_dialog(context).content("آیا از حساب کاربری خود خارج میشوید ؟").positiveText("بله ، خارج میشوم").negativeText("خیر").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        utils.signOut_user();
                        finish();
                        final LayoutInflater inflater = getLayoutInflater();
                        // Custom toasts follow the same pattern throughout: inflate toast_message,
                        // then hand that view and the message to showCustomAlert.
                        final View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) findViewById(R.id.root_toast));
                        utils.showCustomAlert(context, custom_view_toast, "شما از حساب خود خارج شدید");

                    }
                }).show();
            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applied right after finish() so the exit uses this animation pair; onBackPressed
                // applies the same pair.
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });

        btn_add_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up through billing setup and the inventory query, and
                // both branches of the inventory listener dismiss it.
                final MaterialDialog dialog = utils.show_dialog(context)
                        .content("منتظر باشید...")
                        .progress(true, 100)
                        .build();
                dialog.show();
                String base64EncodedPublicKey = "YOUR_BAZAAR_RSA_PUBLIC_KEY";
                mHelper = new IabHelper(context, base64EncodedPublicKey);
                // Runs after setup finishes. A failed query dismisses the progress dialog and
                // shows an explanatory dialog with no purchase option; a successful one opens the
                // pack chooser.
                mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
                    public void onQueryInventoryFinished(IabResult result,
                                                         Inventory inventory) {
                        Log.d(TAG, "Query inventory finished.");

                        // Is it a failure?
                        if (result.isFailure()) {
                            dialog.dismiss();
                            utils.show_dialog(context).content("برای خرید برنامه غذایی ابتدا به حساب کافه بازار خود وارد شوید و سپس مراحل خرید را انجام دهید").positiveText("باشه").autoDismiss(true).show();
                            Log.d(TAG, "Failed to query inventory: " + result);
                        } else {
                            dialog.dismiss();

                            // These labels line up by index with the SKU chain in onSelection
                            // below, so adding, removing or reordering a label needs the same
                            // change there.
                            final CharSequence[] packs = {"برنامه غذایی 2 هفته ای", "برنامه غذایی 3 هفته ای", "برنامه غذایی 4 هفته ای", "برنامه غذایی طلایی 4 هفته ای", "برنامه غذایی ماه رمضان "};
                            utils.show_dialog(context).items(packs)
                                    .negativeText("انصراف")
                                    .positiveText("تایید")

                                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which,
                                                                   CharSequence text) {
                                            // Example: choosing the fourth label gives which = 3,
                                            // so SKU_PREMIUM becomes "gold_regime", and that SKU
                                            // goes to launchPurchaseFlow.
                                            if (which >= 0) {
                                                dialog.dismiss();
                                                if (which == 0) {
                                                    SKU_PREMIUM = "2week";
                                                }
                                                if (which == 1) {
                                                    SKU_PREMIUM = "3week";
                                                }
                                                if (which == 2) {
                                                    SKU_PREMIUM = "4week";
                                                }
                                                if (which == 3) {
                                                    SKU_PREMIUM = "gold_regime";
                                                }
                                                if (which == 4) {
                                                    SKU_PREMIUM = "ramezan_regime";
                                                }

                                                // Opens the store's purchase screen. The result
                                                // comes back through onActivityResult with
                                                // RC_REQUEST, and mHelper then calls
                                                // mPurchaseFinishedListener. The last argument is
                                                // the developer payload string.
                                                mHelper.launchPurchaseFlow(ProfileActivity.this, SKU_PREMIUM, RC_REQUEST,
                                                        mPurchaseFinishedListener, "tg");
                                                return true; // allow selection
                                            } else {
                                                // With no pack chosen, this branch only shows a
                                                // toast and returns false, so no purchase starts.
                                                final LayoutInflater inflater = getLayoutInflater();
                                                final View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) findViewById(R.id.root_toast));
                                                utils.showCustomAlert(context, custom_view_toast, "یک بسته انتخاب کنید");

                                                return false;
                                            }
                                        }
                                    })
                                    .show();

                            Log.d(TAG, "Query inventory was successful.");

                            // Do we have the premium upgrade?
                            mIsPremium = inventory.hasPurchase(SKU_PREMIUM);

                            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
                        }
                    }

                };
                // Reached from onActivityResult through mHelper. A failed result, which includes
                // the user cancelling, only shows a toast. A success for the chosen SKU moves on
                // to server verification, carrying the purchase token.
                mPurchaseFinishedListener
                        = new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabResult result,
                                                      Purchase purchase) {
                        if (result.isFailure()) {
                            Log.d(TAG, "Error purchasing: " + result);
                            Toast.makeText(context, "پرداخت انجام نشد", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (purchase.getSku().equals(SKU_PREMIUM)) {
                            check_patch(purchase, purchase.getToken(), purchase.getSku());
                        }
                    }

                };

                Log.d(TAG, "Starting setup.");
                // Setup is asynchronous, so the inventory query is chained inside its callback and
                // runs only after setup reports back.
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "Setup finished.");

                        if (!result.isSuccess()) {
                            Log.d(TAG, "Problem setting up In-app Billing: " + result);
                        }

                        // queried even after a failed setup; the inventory listener reports the failure
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    }
                });
            }
        });
    }

    /**
     * Fetches the account's saved programs and fills the list. It reads the stored id, mobile and
     * password, and is called from onCreate, after login, after a purchase is consumed, and from
     * its own retry dialog.
     */
    public void load_history() {
        final String password = utils.getUser_pass();
        final String mobile = utils.getUser_mobile();
        final int id = utils.getUser_id();

        // Non-cancelable, so the user waits until onResponse or onFailure dismisses it.
        final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال دریافت لیست برنامه غذایی...").cancelable(false).build();
        dialog.show();
        UserRegimes getUserRegimes_api = ServiceGenerator.createService(UserRegimes.class, context);
        RequestListRegime task = new RequestListRegime(id, mobile, password);

        Call<RespoRegime> call = getUserRegimes_api.get(task);
        call.enqueue(new Callback<RespoRegime>() {
            @Override
            public void onResponse(Call<RespoRegime> call, Response<RespoRegime> response) {
                // A non-2xx response goes to onFailure with its HTTP message, so both kinds of
                // error share one retry dialog, and that path dismisses the progress dialog.
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception(response.message()));
                    return;
                }
                dialog.dismiss();
                // A new list and a new adapter are built on every load, so a reload replaces the
                // old contents instead of appending to them.
                List<RespoRegime> list_history = new ArrayList<>();
                rv_user_regimes.setNestedScrollingEnabled(false);
                list_history.addAll(response.body().getHistory());
                adapter_history = new HistoryAdapter(context, list_history);
                rv_user_regimes.setLayoutManager(new LinearLayoutManager(context));
                rv_user_regimes.setAdapter(adapter_history);
                adapter_history.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final RespoRegime item) {

                        // The item dialog shows the sex, birth date, height in centimetres and
                        // weight in kilograms stored with that program; its positive button
                        // restores the program.
                        utils.show_dialog(context).title("اطلاعات شخصی شما در این برنامه غذایی").content("جنسیت : " + utils.get_sex(item.getSex()) + "\r\n تاریخ تولد : " + item.getDate() + "\r\n قد : " + item.getStature() + " سانتی متر\r\n وزن : " + item.getWeight() + " کیلوگرم").positiveText("بازیابی برنامه غذایی").negativeText("بستن").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // download_regimes only queues its request, so the selected week
                                // and the day are reset to 1 here, before the download finishes.
                                download_regimes((int) item.getId(), item.getMy_package());
                                utils.setUser_week_regime_selected(1);
                                utils.setUser_day_regime(1);
                            }
                        }).show();

                    }
                });

            }

            @Override
            public void onFailure(Call<RespoRegime> call, Throwable t) {
                dialog.dismiss();
                // Here the negative button closes the whole screen, unlike the retry dialogs in
                // the sign-in and purchase calls, whose negative button only closes the dialog.
                utils.show_dialog(context).title("خطا در اتصال به سرور").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        load_history();
                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                }).show();
            }
        });
    }

    /**
     * First sign-in step. autoDismiss(false) and cancelable(false) leave closing entirely to the
     * two button listeners below, so back presses and outside taps cannot close it.
     */
    public void show_enterMobile() {

        final MaterialDialog materialDialog = utils.show_dialog(context)
                .autoDismiss(false)
                .cancelable(false)
                .customView(R.layout.dialog_enter_mobile, true)
                .title("ورود / ثبت نام")
                .positiveText("تایید")
                .negativeText("انصراف")
                .build();


        // Listeners are set on the action button views directly, so each handler decides when the
        // dialog closes.
        View positive = materialDialog.getActionButton(DialogAction.POSITIVE);
        View negative = materialDialog.getActionButton(DialogAction.NEGATIVE);


        final EditText et_mobile = materialDialog.getCustomView().findViewById(R.id.et_mobile);
        materialDialog.show();


        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                // The number goes to check_mobile exactly as typed; any error about it comes back
                // from the server and is shown there.
                check_mobile(et_mobile.getText().toString());
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling sign-in closes the whole screen.
                finish();
                materialDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server whether the number already has an account. It always returns false; the real
     * outcome arrives only through the callbacks, which open the login or registration dialog.
     */
    public boolean check_mobile(final String mobile) {
        final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال بررسی...").cancelable(false).build();
        dialog.show();
        CheckUser checkUser_api = ServiceGenerator.createService(CheckUser.class, context);
        RequestToCheck task = new RequestToCheck(mobile);
        Call<RespoRegime> call = checkUser_api.check(task);
        call.enqueue(new Callback<RespoRegime>() {
            @Override
            public void onResponse(Call<RespoRegime> call, Response<RespoRegime> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception(response.message()));
                    return;
                }
                dialog.dismiss();
                // isStatus marks an accepted request, and isLogin then picks the branch: true asks
                // for the existing account's password, false leads to registration.
                if (response.body().isStatus()) {
                    if (response.body().isLogin()) {
                        show_enter_login(mobile);
                    } else {
                        show_register(mobile);
                    }
                } else {
                    // The server's error list is joined one entry per line. The back button
                    // reopens mobile entry so the user can correct the number.
                    utils.show_dialog(context).autoDismiss(false).cancelable(false).content(TextUtils.join("\r\n ", response.body().getError())).title("خطا در اطلاعات وارد شده").positiveText("بازگشت").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            show_enterMobile();
                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(Call<RespoRegime> call, Throwable t) {
                dialog.dismiss();
                utils.show_dialog(context).title("خطا در اتصال به سرور").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Retry repeats the check with the same number.
                        check_mobile(mobile);
                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();
            }
        });

        return false;
    }

    /**
     * Asks a new user for a password and its confirmation. Both values go to check_register as
     * typed.
     */
    public void show_register(final String mobile) {
        final MaterialDialog materialDialog = utils.show_dialog(context)
                .customView(R.layout.dialog_enter_register_pass, true)
                .title("ثبت نام")
                .positiveText("تکمیل")
                .negativeText("انصراف")
                .build();


        final View positive = materialDialog.getActionButton(DialogAction.POSITIVE);
        View negative = materialDialog.getActionButton(DialogAction.NEGATIVE);
        View custom_view = materialDialog.getCustomView();
        final EditText et_password = custom_view.findViewById(R.id.et_pass);
        final EditText et_password_cf = custom_view.findViewById(R.id.et_cf_pass);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, and on a server error
                // check_register reopens it.
                materialDialog.dismiss();
                check_register(mobile, et_password.getText().toString(), et_password_cf.getText().toString());
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling registration closes the screen as well as the dialog.
                finish();
                materialDialog.dismiss();
            }
        });


        materialDialog.show();
    }

    /**
     * Asks an existing user for their password. Like mobile entry, it closes only through its own
     * button listeners.
     */
    public void show_enter_login(final String mobile) {
        final MaterialDialog materialDialog = utils.show_dialog(context)
                .autoDismiss(false)
                .cancelable(false)
                .customView(R.layout.dialog_enter_login_pass, true)
                .title("ورود به حساب")
                .positiveText("ورود")
                .negativeText("انصراف")
                .build();
        View positive = materialDialog.getActionButton(DialogAction.POSITIVE);
        View negative = materialDialog.getActionButton(DialogAction.NEGATIVE);

        final EditText et_password = materialDialog.getCustomView().findViewById(R.id.et_pass);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                // The mobile from check_mobile is carried through, so the user types only the
                // password.
                check_login(mobile, et_password.getText().toString());
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * Registers the account. The request combines the mobile and both passwords with the profile
     * already stored in Utils: name, sex, birth date, activity level, height and last weight. It
     * always returns false; results are handled in the callbacks.
     */
    public boolean check_register(final String mobile, final String password, final String pass_cf) {
        final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال بررسی...").cancelable(false).build();
        dialog.show();

        RegisterUser registerUser_api = ServiceGenerator.createService(RegisterUser.class, context);
        // The stored activity value is passed through get_activity_en before it is sent.
        RequestToRegister task = new RequestToRegister(utils.get_user().getName(), mobile, password, pass_cf, utils.get_user().getSex(), utils.get_user().getDate(), utils.get_activity_en(utils.get_user().getActivity()), utils.get_user().getStature(), utils.get_user().getLast_weight());
        Call<RespoRegime> call = registerUser_api.register(task);
        call.enqueue(new Callback<RespoRegime>() {
            @Override
            public void onResponse(Call<RespoRegime> call, Response<RespoRegime> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception(response.message()));
                    return;
                }
                dialog.dismiss();
                if (response.body().isStatus()) {
                    // On success the id returned by the server is stored with the password and
                    // mobile through setUser_profile. Unlike check_login, this branch does not
                    // load the history.
                    utils.setUser_profile((int) response.body().getId(), password, mobile);
                    final LayoutInflater inflater = getLayoutInflater();
                    final View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) findViewById(R.id.root_toast));
                    utils.showCustomAlert(context, custom_view_toast, "ثبت نام با موفقیت انجام شد");

                } else {
                    // The back button reopens the registration dialog for the same mobile.
                    utils.show_dialog(context).autoDismiss(false).cancelable(false).content(TextUtils.join("\r\n ", response.body().getError())).title("خطا در اطلاعات وارد شده").positiveText("بازگشت").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            show_register(mobile);
                        }
                    }).show();
                }


            }

            @Override
            public void onFailure(Call<RespoRegime> call, Throwable t) {
                dialog.dismiss();
                utils.show_dialog(context).title("خطا در اتصال به سرور").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        check_mobile(mobile);
                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
            }
        });



        return false;
    }

    /**
     * Entry point used after a successful login; it only reloads the history list.
     */
    public void show_profile() {
        load_history();
    }

    /**
     * Sends the mobile and password to the login endpoint. It always returns false; a successful
     * login stores the account and shows the history from the callback.
     */
    public boolean check_login(final String mobile, final String password) {
        final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال بررسی...").cancelable(false).build();
        dialog.show();
        LoginUser loginUser_api = ServiceGenerator.createService(LoginUser.class, context);
        RequestToLogin task = new RequestToLogin(mobile, password);
        Call<RespoRegime> call = loginUser_api.login(task);
        call.enqueue(new Callback<RespoRegime>() {
            @Override
            public void onResponse(Call<RespoRegime> call, Response<RespoRegime> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception(response.message()));
                    return;
                }
                dialog.dismiss();
                if (response.body().isStatus()) {
                    // This runs before show_profile, so load_history, which reads the user's id,
                    // mobile and password from utils, sees the account that just logged in.
                    utils.setUser_profile((int) response.body().getId(), password, mobile);
                    show_profile();

                } else {
                    utils.show_dialog(context).autoDismiss(false).cancelable(false).content(TextUtils.join("\r\n ", response.body().getError())).title("خطا در اطلاعات وارد شده").positiveText("بازگشت").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            dialog.dismiss();
                            // The back button reopens the password dialog for the same mobile.
                            show_enter_login(mobile);
                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(Call<RespoRegime> call, Throwable t) {

                dialog.dismiss();
                utils.show_dialog(context).title("خطا در اتصال به سرور").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        check_mobile(mobile);
                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();
            }
        });

        return false;
    }

    /**
     * Restores one saved program. It requests the program's contents by id together with a bmr
     * value, stores them through insert_regimes, records the week layout, and shows a confirmation
     * that depends on the package.
     */
    public void download_regimes(final int user_regime_id, final String my_package) {

        // the special packages are requested with fixed bmr codes instead of the user's bmr
        int bmr_send;
        switch (my_package) {
            case "gold_regime":
                bmr_send = 10000;
                break;
            case "ramezan_regime":
                bmr_send = 20000;
                break;
            default:
                // Any other package, such as "2week", sends the user's own BMR from utils.
                bmr_send = utils.getBMR();
                break;
        }
        final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال دریافت برنامه غذایی...").cancelable(false).build();
        dialog.show();

        getRegimes regimes_api = ServiceGenerator.createService(getRegimes.class, context);
        MyRegimeRequest task = new MyRegimeRequest(bmr_send, "YOUR_API_HASH", user_regime_id);
        Call<RespoRegime> call = regimes_api.get(task);
        call.enqueue(new Callback<RespoRegime>() {
            @Override
            public void onResponse(Call<RespoRegime> call, Response<RespoRegime> response) {
                // Success needs both a 2xx response and insert_regimes returning true. Anything
                // else goes to onFailure, so the user gets the retry dialog.
                if (response.isSuccessful() && utils.insert_regimes(response.body().getRegimes())) {
                    // The weeks field is a comma-separated list of integers. For example "1,2,3"
                    // becomes [1, 2, 3], and its length 3 is stored both with the array and as the
                    // week count.
                    String[] week_parts = response.body().getWeeks().split(",");
                    int[] weeks = StringArrToIntArr(week_parts);
                    Log.i("uuuu", weeks.length + "__" + weeks);
                    utils.setUser_week_regime(weeks.length, weeks);
                    utils.setUser_week_regime_count(weeks.length);
                    dialog.dismiss();

                    // The two special packages show their long guidance text, and every other
                    // package shows a short success message.
                    switch (my_package) {
                        case "gold_regime":
                            utils.show_dialog(context).title("رژیم طلایی با موفقیت ذخیره شد").content("شما به میزان کافی میتوانید لبنیات کم چرب ،سبزیجات ،مواد پروتئینی و... استفاده کنید اما تا زمانی که به نتیجه ی دلخواه خود برسید باید از  خوراکیهایی از قبیل : برنج ، نان و شیرینی و شکر را از رژیم غذایی خود حذف کنید.\n-\tابتدای این رژیم کمی سخت میباشد اما بعد از مدتی که روی ترازو رفته و وزن باورنکردنی خود را مشاهده میکنید انگیزه شما دو چندان میشود.\n" +
                                    "\n-\tدر ضمن می توانید برای این که نان کاملا از رژیم شما حذف نشود از نان های سبوس دار ونان هایی که تحت عنوان نان های رژیمی در بازار وجود دارد استفاده کنید.(30 گرم)\n" +
                                    "\n-\tاین رژیم را به صورت  4 هفته ای در اختیارتان قرارمیدهیم و مطمئن باشید اگر درست رعایت کنید ماهی 2الی 3 کیلوگرم وزن کم میکنید بنابراین در صورت علاقه مندی این روال را تا چند ماه ادامه دهید تا به وزن ایده آل خود برسید.\n" +
                                    "\n-\tدر این رژیم شما میتوانید انواع خورشت ها را بدون برنج استفاده کنید.(در صورتی که عادت ندارید خورشت را بدون برنج نوش جان کنید از 2 قاشق شروع کرده وبه مرور برنج را کامل حذف کنید.)\n" +
                                    "\n-\tسعی کنید از تنقلات ترش به حدی که به معده ی شما ضرر نرساند استفاده کنید زیرا این کار باعث میشود غذای مصرفی شما سریع تر هضم شود ، سیستم گوارشی شما خوب کار کند پس در نتیجه سریع تر به نتیجه میرسید.\n" +
                                    "\n-\tروزانه خوردن 6 عدد خرما آزاد می باشد.\n" +
                                    "\n-\tدر ضمن اگر علاقه ی شدیدی به خوردن نوشابه که عامل مهمی از چاقی میباشد دارید سعی کنید به مرور این عادت را ترک کنید و در این مدت از نوشابه های رژیمی استفاده کنید.\n" +
                                    "\n-\tبرای پر شدن حجم معده ی خود میتوانید از مقدار دلخواه کاهو و کرفس استفاده کنید.\n" +
                                    "\n-\tدر صورت تمایل برای استفاده از بستنی حتما از بستنی رژیمی استفاده کنید.\n" +
                                    "\n-\tتوجه داشته باشید تمامی غذاها کم چرب و از مصرف فست فود خودداری کنید .\n")
                                    .positiveText("باشه").autoDismiss(true).cancelable(true).show();
                            break;
                        case "ramezan_regime":
                            utils.show_dialog(context).title("رژیم ماه مبارک رمضان با موفقیت ذخیره شد").content("با آرزوی قبولی طاعات و عبادات شما روزه داران گرامی:\n" +
                                    "\n_یکی از دغدغه های فکری روزه داران عزیز این است که با وجود روزه بودن بعد از اتمام ماه رمضان دچار اضافه وزن می شوند.\n" +
                                    "\n_این رژیم با انجام تحقیق چند ساله این مشکل شما را برطرف خواهدکرد.\n" +
                                    "\n_سعی کنید از خوردن شیرینی جات که عامل اصلی چاقی هستند نظیر:زولبیا بامیه،شل زرد،حلواو...پرهیز کنید ویا فقط درحد تست کردن باشد.\n" +
                                    "\n-افطار را با یک وعده سبک که در رژیم آورده شده باز کنید وچند ساعت بعد شام میل کنید.\n" +
                                    "\n_در فاصله ی افطار تا سحر آب زیاد بنوشید.\n" +
                                    "\n_سبزیجات و میوه جات فراموش نشود.\n" +
                                    "\n_این رژیم باعث میشود وزن شما ثابت مانده ویا حداکثر1 کیلو کم کنید،در صورتی که خواستار کاهش وزن بیشتر از 1 کیلوگرم هستید مقادیر این رژیم را در حد توان خود کاهش دهید.(کم کردن وزن دریک ماه بیش از2کیلوگرم توصیه نمیشود.)\n")
                                    .positiveText("باشه").autoDismiss(true).cancelable(true).show();
                            break;
                        default:
                            utils.show_dialog(context).content("برنامه غذایی شما با موفیت ذخیره شد .").positiveText("باشه").autoDismiss(true).cancelable(true).show();
                            break;
                    }

                } else {
                    onFailure(call, new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<RespoRegime> call, Throwable t) {
                // Both transport errors and rejected responses end here; retry repeats the
                // download with the same id and package.
                dialog.dismiss();
                utils.show_dialog(context).title("خطا در اتصال به سرور").content(" لطفا از اتصال اینترنت خود ، اطمینان حاصل فرمایید .").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        download_regimes(user_regime_id, my_package);
                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();
            }
        });
    }

    /**
     * Parses each element with Integer.parseInt, keeping the order, so the output has the same
     * length as the input. Elements are not trimmed, so " 2" throws NumberFormatException, and so
     * does the single empty element that "".split(",") returns.
     */
    public static int[] StringArrToIntArr(String strings[]) {
        int result[] = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            result[i] = Integer.parseInt(strings[i]);
        }
        return result;
    }

    /**
     * Applies the same exit animation as the close button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    interface RegisterUser {
        @POST("Users/register")
        Call<RespoRegime> register(@Body RequestToRegister request);
    }

    /**
     * Body for Users/register. check_register fills it from utils.get_user() plus the typed mobile
     * and passwords; active holds the converted activity value.
     */
    public class RequestToRegister {

        final String name;
        final String mobile;
        final String password;
        final String password_confirmation;
        final String sex;
        final String date;
        final String active;
        float stature;
        float weight;

        RequestToRegister(String name, String mobile, String password, String password_confirmation, String sex, String date, String active, float stature, float weight) {
            this.name = name;
            this.mobile = mobile;
            this.password = password;
            this.password_confirmation = password_confirmation;
            this.sex = sex;
            this.date = date;
            this.active = active;
            this.stature = stature;
            this.weight = weight;
        }
    }

    /**
     * Login endpoint; check_login reads isStatus, getId and getError from its reply.
     */
    interface LoginUser {
        @POST("Users/login")
        Call<RespoRegime> login(@Body RequestToLogin request);
    }

    /**
     * Body for Users/login, holding only the mobile and the password.
     */
    public class RequestToLogin {

        final String mobile;
        final String password;

        RequestToLogin(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }
    }

    /**
     * Account check endpoint; its reply carries the status, the login flag and the error list that
     * check_mobile reads.
     */
    interface CheckUser {
        @POST("Users/check_user")
        Call<RespoRegime> check(@Body RequestToCheck request);
    }

    /**
     * Body for Users/check_user, holding the mobile alone.
     */
    public class RequestToCheck {
        final String mobile;

        RequestToCheck(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Endpoint that lists the account's saved programs; load_history reads getHistory from the
     * reply.
     */
    interface UserRegimes {
        @POST("Users/getRegimes")
        Call<RespoRegime> get(@Body RequestListRegime request);
    }

    /**
     * The password is sent in a field named pass, while the other bodies in this class use
     * password.
     */
    public class RequestListRegime {
        int customer_id;
        final String mobile;
        final String pass;

        RequestListRegime(int customer_id, String mobile, String password) {
            this.customer_id = customer_id;
            this.mobile = mobile;
            this.pass = password;
        }
    }

    /**
     * Endpoint that returns a program's contents and its comma-separated weeks.
     */
    interface getRegimes {
        @POST("myRegime")
        Call<RespoRegime> get(@Body MyRegimeRequest request);
    }

    /**
     * bmr is either the user's BMR or one of the fixed package codes chosen in download_regimes,
     * and id is the saved program's id taken from the history item.
     */
    private class MyRegimeRequest {
        final int bmr;
        final String hash;
        final int id;

        MyRegimeRequest(int bmr, String hash, int id) {

            this.bmr = bmr;
            this.hash = hash;
            this.id = id;
        }
    }

    /**
     * Passes results to mHelper so that a purchase flow started with RC_REQUEST reaches
     * mPurchaseFinishedListener; a result the helper does not claim is passed on to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Disposes the billing helper when the screen is destroyed, then clears the field so the
     * disposed helper is not used again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }


    /**
     * Final purchase step, reached only after the server has saved the pack. Consuming the
     * purchase lets the same pack be bought again. On success the history reloads so the new
     * program appears; a failed consume shows nothing.
     */
    private void MasrafSeke(final Purchase kala) {
        mHelper.consumeAsync(kala, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) {
                        load_history();
                        Toast.makeText(getApplicationContext(), "خرید با موفقیت انجام شد", Toast.LENGTH_LONG).show();


                    }
                }
        });

    }

    /**
     * Asks the server to verify a finished purchase by its token and SKU. Only a positive status
     * moves on to save_pack_to_account; a negative one shows a toast and leaves the purchase
     * unconsumed.
     */
    public void check_patch(final Purchase purchase, final String token, final String pack) {
        final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال بررسی اطلاعات...").cancelable(false).build();
        dialog.show();

        checkPatch check_patch_api = ServiceGenerator.createService(checkPatch.class, context);
        checkPatchRequest task = new checkPatchRequest(token, pack);
        Call<Respo> call = check_patch_api.get(task);
        call.enqueue(new Callback<Respo>() {
            @Override
            public void onResponse(Call<Respo> call, Response<Respo> response) {
                dialog.dismiss();
                if (response.body().isStatus()) {

                    save_pack_to_account(purchase, token, pack);
                } else {
                    Toast.makeText(ProfileActivity.this, "خطا در تایید اعتبار خرید", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respo> call, Throwable t) {
                dialog.dismiss();
                utils.show_dialog(context).title("خطا در اتصال به سرور").content(" لطفا از اتصال اینترنت خود ، اطمینان حاصل فرمایید .").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Retry reuses the same purchase, token and pack, so the user does not
                        // have to buy again.
                        check_patch(purchase, token, pack);
                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
            }
        });
    }


    /**
     * Purchase verification endpoint; check_patch reads only isStatus from the reply.
     */
    interface checkPatch {
        @POST("check_pay")
        Call<Respo> get(@Body checkPatchRequest request);
    }

    /**
     * Holds the purchase token and the pack SKU, both taken from the Purchase in the
     * purchase-finished listener.
     */
    private class checkPatchRequest {
        final String token;
        final String pack;

        checkPatchRequest(String token, String pack) {
            this.pack = pack;
            this.token = token;
        }
    }

    /**
     * Records the verified pack on the user's account together with the profile values the program
     * is built from. Only a positive status leads to consumption in MasrafSeke, so a failed save
     * leaves the purchase unconsumed and a retry can send it again.
     */
    private void save_pack_to_account(final Purchase purchase, final String token, final String pack) {
        final MaterialDialog dialog = utils.show_dialog(context).progress(true, 100).content("درحال ارسال اطلاعات...").cancelable(false).build();
        dialog.show();
        saveRegime saveRegime_api = ServiceGenerator.createService(saveRegime.class, context);

        // This is the same package-to-bmr mapping as in download_regimes, and the two should stay
        // consistent. For example, "ramezan_regime" sends 20000, while "3week" sends
        // utils.getBMR().
        int bmr_send;
        switch (pack) {
            case "gold_regime":
                bmr_send = 10000;
                break;
            case "ramezan_regime":
                bmr_send = 20000;
                break;
            default:
                bmr_send = utils.getBMR();
                break;
        }
        // The purchase token is sent as pay_number. The sex, birth date, activity, last weight and
        // height come from the stored profile, and the activity goes through get_activity_en.
        saveRegimeRequest task = new saveRegimeRequest(utils.getUser_id(), bmr_send, token, utils.get_user().getDate(), utils.get_user().getSex(), pack, utils.get_activity_en(utils.get_user().getActivity()), utils.get_user().getLast_weight(), utils.get_user().getStature());
        Call<Respo> call = saveRegime_api.get(task);
        call.enqueue(new Callback<Respo>() {
            @Override
            public void onResponse(Call<Respo> call, Response<Respo> response) {
                dialog.dismiss();
                if (response.body().isStatus()) {
                    MasrafSeke(purchase);

                } else {
                    Toast.makeText(ProfileActivity.this, "خطا در خرید لطفا با پشتیبانی تماس بگیرید", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respo> call, Throwable t) {
                dialog.dismiss();
                utils.show_dialog(context).title("خطا در اتصال به سرور").content(" لطفا از اتصال اینترنت خود ، اطمینان حاصل فرمایید .").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Retry sends the same purchase, token and pack again.
                        save_pack_to_account(purchase, token, pack);
                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
            }
        });
    }

    /**
     * Endpoint that stores a purchased pack on the account; save_pack_to_account reads only
     * isStatus from the reply.
     */
    interface saveRegime {
        @POST("Users/saveRegime")
        Call<Respo> get(@Body saveRegimeRequest request);
    }

    /**
     * Body for Users/saveRegime. The weight and stature arguments come after the others in the
     * constructor, in the reverse order from RequestToRegister, so callers must follow this
     * constructor's order.
     */
    private class saveRegimeRequest {
        int customer_id;
        int bmr;
        String pay_number;
        String date;
        String sex;
        String my_package;
        String activity;
        float weight;
        float stature;

        saveRegimeRequest(int customer_id, int bmr, String pay_number, String date, String sex, String my_package, String activity, float weight, float stature) {
            this.customer_id = customer_id;
            this.bmr = bmr;
            this.pay_number = pay_number;
            this.date = date;
            this.sex = sex;
            this.my_package = my_package;
            this.activity = activity;
            this.weight = weight;
            this.stature = stature;
        }
    }
}
