/*
 * Builds the login choice dialog from a fixed layout. The Builder collects a title and two button
 * texts with their listeners, and create inflates the layout and wires both buttons. Because these
 * are plain Buttons and not AlertDialog buttons, bind supplies the which value that a
 * DialogInterface listener expects.
 */
package com.gartavia.container;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gartavia.R;

/**
 * Lets the player choose how to log in: the positive button is QQ, the negative one WeChat. A
 * button given no text shows its platform's name.
 */
public class LoginDialog extends Dialog {

    public LoginDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog, which the caller must still show.
         */
        public LoginDialog create() {
            final LoginDialog dialog = new LoginDialog(context);
            // This must come before setContentView, because Android rejects window features
            // requested after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.juhe_login_dialog);
            ((TextView) dialog.findViewById(R.id.juhe_login_title)).setText(title);
            bind(dialog, R.id.juhe_login_qq, positiveText, R.string.juhe_login_qq, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, R.id.juhe_login_wx, negativeText, R.string.juhe_login_wx, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * which is BUTTON_POSITIVE for the QQ button and BUTTON_NEGATIVE for the WeChat one, so a
         * single listener can tell them apart.
         */
        private void bind(final LoginDialog dialog, int id, String text, int defaultText,
                          final DialogInterface.OnClickListener listener, final int which) {
            Button button = dialog.findViewById(id);
            // Null and "" both fall back to the default: with no positive text, the QQ button
            // shows the R.string.juhe_login_qq text.
            if (TextUtils.isEmpty(text)) {
                button.setText(defaultText);
            } else {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap does nothing. Nothing here dismisses the dialog,
                    // so a listener has to do that itself.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
