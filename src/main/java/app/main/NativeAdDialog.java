/*
 * Shows a titleless dialog holding a native ad template and two buttons: one finishes the host
 * activity, and the other only dismisses the dialog. A null ad hides the template, leaving just
 * the buttons.
 */
package app.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import info.evdeza.qibla.R;

public class NativeAdDialog extends Dialog {

    Activity activity;
    NativeAd nativeAd;

    public NativeAdDialog(Activity activity, NativeAd nativeAd) {
        super(activity);
        this.activity = activity;
        this.nativeAd = nativeAd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the platform rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.native_ad_dialog);

        Button closeAppBtn = findViewById(R.id.btnCloseApp);
        Button stayBtn = findViewById(R.id.btnClose);

        closeAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity passed to the constructor rather than dismissing the
                // dialog itself.
                activity.finish();
            }
        });
        stayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TemplateView template = findViewById(R.id.my_native_admob_ad);
        if (nativeAd == null){
            template.setVisibility(View.GONE);
        } else {
            template.setVisibility(View.VISIBLE);
            template.setNativeAd(nativeAd);
        }
    }
}
