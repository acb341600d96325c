/*
 * Dialog with a name field and cancel and confirm buttons that report back through
 * FileNameInputCallback.
 */
package com.fenvidor.ppt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.cdjqg.ppt.R;
import com.viterbi.common.utils.ToastUtils;

/**
 * Asks for the name of a new file; an empty name is refused.
 */
public class FileNameInputDialog extends Dialog {
    /**
     * Gets one call each time a button closes the dialog: onCancel for cancel, onConfirm with the
     * name for confirm.
     */
    private final FileNameInputCallback callback;

    public interface FileNameInputCallback {
        void onConfirm(String fileName);

        void onCancel();
    }

    public FileNameInputDialog(Context context, FileNameInputCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_name_input);
        EditText etName = findViewById(R.id.et_name);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            callback.onCancel();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Surrounding spaces are trimmed, so a name of only spaces counts as empty and keeps
            // the dialog open with a toast.
            String name = etName.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtils.show("请输入文件名");
                return;
            }
            // As with cancel, the dialog is dismissed before the callback runs.
            dismiss();
            callback.onConfirm(name);
        });
    }
}
