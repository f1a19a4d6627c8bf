/*
 * Centered dialog that collects report text: the report button passes non-empty text to
 * ReportListener and closes, while an empty box keeps the dialog open and recolors the tips line
 * with the theme assist color. Cancel closes without reporting, and the text box is cleared on
 * close so a reopen starts empty.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.view.EditTextRegular;
import com.melmefen.xkchrome.sdk.view.xpopup.core.CenterPopupView;

public class ReportDialog extends CenterPopupView {

    private EditTextRegular etContent;

    public ReportDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_report_user;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etContent = findViewById(R.id.etContent);
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                etContent.setText("");
            }
        });
        findViewById(R.id.tvReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String conect = etContent.getText().toString();
                // TextUtils.isEmpty only rejects null or length zero, so whitespace-only text such
                // as two spaces is still reported.
                if (TextUtils.isEmpty(conect)) {
                    TextView tvTips = findViewById(R.id.tvReportTips);
                    tvTips.setTextColor(ThemeRepository.getInstance().getAssistColor1());
                } else {
                    if (reportListener != null) {
                        reportListener.onReport(conect);
                    }
                    dismiss();
                }

            }
        });
    }

    /**
     * Clears the field on every close path, including the report button's dismiss after the
     * listener has already received the text.
     */
    @Override
    protected void beforeDismiss() {
        super.beforeDismiss();
        etContent.setText("");
    }

    private ReportListener reportListener;

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public interface ReportListener {
        void onReport(String content);
    }
}
