/*
 * Decides whether to ask the user for a store rating and shows that prompt. show() checks flags
 * and timestamps in the private "rating" preferences, then posts the dialog two seconds later. The
 * rate button sets a permanent do-not-show flag and opens the store listing through openAppRating,
 * while the other button starts a remind-later delay. In development mode every check is skipped
 * and the prompt always appears.
 */
package com.renraro.trafficsigns;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

public class RatingDialog
{
    Context ctx;
    private AlertDialog dialog;
    private final String PREF = "rating";
    private final String PREF_DO_NOT_SHOW = "no-show";
    private final String PREF_SHOW_LATER = "late-show";
    /**
     * Holds the millisecond time of the first gated show() call, not a day count; 0 means not yet
     * recorded.
     */
    private final String PREF_INSTALL_DAYS_PAST = "installed_days_past";
    private final String PREF_TIMES_OPENED = "times-opened";
    private SharedPreferences sp;
    /**
     * Default -1 lets any non-negative whole-day count pass the install check.
     */
    private int daysAfterInstall = -1;
    private int timesOpened = 1;
    /**
     * A remind-later delay ends only once more than this many whole days have passed; with 1, that
     * is two full days.
     */
    private int remindMeAfterDays = 1;
    private boolean isDevelopmentMode = true;
    public RatingDialog(Context context, boolean isDevelopmentMode)
    {
        this.ctx = context;
        sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        this.isDevelopmentMode = isDevelopmentMode;
    }
    public RatingDialog setDaysAfterInstall(int days)
    {
        this.daysAfterInstall = days;
        return this;
    }
    public RatingDialog setTimesOpened(int times)
    {
        this.timesOpened = times;
        return this;
    }
    public RatingDialog setRemindMeAfterDays(int days)
    {
        this.remindMeAfterDays = days;
        return this;
    }
    private void setDoNotAskAgain()
    {
        sp.edit().putBoolean(PREF_DO_NOT_SHOW, true).apply();
    }
    /**
     * Keeps the first deferral time, so pressing later again while a deferral is pending does not
     * extend it.
     */
    private void setShowLater()
    {
        long time = sp.getLong(PREF_SHOW_LATER, 0);
        if (time == 0) sp.edit().putLong(PREF_SHOW_LATER, System.currentTimeMillis()).apply();
    }
    public void show()
    {
        try
        {
            if (!isDevelopmentMode)
            {
                boolean showMe = !sp.getBoolean(PREF_DO_NOT_SHOW, false);
                // Once the rate button has set the flag, the prompt never returns.
                if (!showMe) return;
                // A pending deferral blocks the prompt until it expires, after which it is cleared
                // so only a new press of the later button delays again.
                long lateShowTime = sp.getLong(PREF_SHOW_LATER, 0);
                if (lateShowTime > 0)
                {
                    int days = makeDays(lateShowTime);
                    showMe = days > remindMeAfterDays;
                    if (!showMe) return;
                    else sp.edit().putLong(PREF_SHOW_LATER, 0).apply();
                }
                // This local read shadows the field, so the counter comes from preferences; it is
                // incremented on each gated call that gets this far.
                int timesOpened = sp.getInt(PREF_TIMES_OPENED, 0);
                sp.edit().putInt(PREF_TIMES_OPENED, timesOpened + 1).apply();
                long installDays = sp.getLong(PREF_INSTALL_DAYS_PAST, 0);
                // The first call only records the stamp and returns, so the prompt can appear no
                // earlier than the next call.
                if (installDays == 0)
                {
                    sp.edit().putLong(PREF_INSTALL_DAYS_PAST, System.currentTimeMillis()).apply();
                    return;
                } else
                {
                    int days = makeDays(installDays);
                    if (days <= daysAfterInstall) return;
                }
                // Uses the count read before the increment.
                if (timesOpened == 0) return;
            }
            // Handler() binds to the calling thread's looper; show() runs from onResume, so the
            // dialog is built on the main thread after 2000 ms.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        View view = View.inflate(ctx, R.layout.ratting_dialog, null);
                        Button btnNo = view.findViewById(R.id.btnNo);
                        Button btnYes = view.findViewById(R.id.btnYes);
                        btnNo.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // "Later" only; the rate button sets the do-not-show flag.
                                setShowLater();
                                dialog.dismiss();
                            }
                        });
                        btnYes.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                setDoNotAskAgain();
                                openAppRating(ctx);
                                dialog.dismiss();
                            }
                        });
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons; the dialog field is set before either click can dismiss it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setCancelable(false).setView(view);
                        dialog = builder.create();
                        dialog.show();
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }, 2000);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Whole days since time, truncated: 36 hours gives 1.
     */
    private int makeDays(long time)
    {
        return (int) ((System.currentTimeMillis() - time) / 1000 / 60 / 60 / 24);
    }
    /**
     * Looks for an activity of the package com.android.vending that handles the market URI and
     * launches it directly with task flags; if none is found, falls back to the https store page
     * for the same package name.
     */
    public static void openAppRating(Context context)
    {
        boolean marketFound = false;
        final String appPackageName = context.getPackageName();
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        final PackageManager manager = context.getPackageManager();
        final List<ResolveInfo> list = manager.queryIntentActivities(marketIntent, 0);
        for (ResolveInfo res : list)
        {
            final String packageName = res.activityInfo.applicationInfo.packageName;
            if (packageName.equals("com.android.vending"))
            {
                final ComponentName name = new ComponentName(res.activityInfo.applicationInfo.packageName, res.activityInfo.name);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                marketIntent.setComponent(name);
                context.startActivity(marketIntent);
                marketFound = true;
                break;
            }
        }
        if (!marketFound)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
