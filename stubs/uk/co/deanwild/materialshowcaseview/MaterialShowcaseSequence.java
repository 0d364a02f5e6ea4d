package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tutorial (showcase) library's sequence (not served here). start() shows the steps
 * one at a time, each after the config's delay, as a dialog titled with its target's content
 * description, with the step's text and a button labelled with its dismiss text; dismissing shows
 * the next step. A sequence id runs once: it is remembered in the app's SharedPreferences.
 */
public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String prefKey;
    private ShowcaseConfig config = new ShowcaseConfig();
    private final List<Object[]> steps = new ArrayList<>();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.prefKey = "tutorial_sequence_" + sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(View target, String content, String dismissText) {
        steps.add(new Object[]{target, content, dismissText});
    }

    /** Starts the sequence, unless it has run before. */
    public void start() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs.getBoolean(prefKey, false)) {
            return;
        }
        // This marks the sequence done before any step shows, so a sequence left part way never
        // resumes. The library records each dismissed step and carries on from the next one.
        prefs.edit().putBoolean(prefKey, true).apply();
        showStep(0);
    }

    private void showStep(final int index) {
        if (index >= steps.size()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Object[] step = steps.get(index);
                new AlertDialog.Builder(activity)
                        .setTitle(((View) step[0]).getContentDescription())
                        .setMessage((String) step[1])
                        .setPositiveButton((String) step[2], null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                showStep(index + 1);
                            }
                        })
                        .show();
            }
        }, config.delay);
    }
}
