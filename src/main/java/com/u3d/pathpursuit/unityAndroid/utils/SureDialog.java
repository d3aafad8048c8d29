package com.u3d.pathpursuit.unityAndroid.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.u3d.pathpursuit.lib.R;

/**
 * A confirm dialog: a message over an accept and a refuse button. type 1 and 3 ask about a
 * download, 2 about opening an app; the type names the accept button. The buttons only run the
 * listeners set on them: callers dismiss the dialog themselves.
 */
public class SureDialog extends Dialog {
    private TextView mTitle;
    private Button mAcceptBtn, mRefuseBtn;

    public SureDialog(Context context, int type) {
        super(context, R.style.Sure_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialoglayout, null);
        mTitle = view.findViewById(R.id.title);
        mAcceptBtn = view.findViewById(R.id.acceptbtn);
        mRefuseBtn = view.findViewById(R.id.refusebtn);
        if (type == 2) {
            mAcceptBtn.setText("打开");
        } else {
            mAcceptBtn.setText("下载");
        }
        mRefuseBtn.setText("取消");
        setContentView(view);
    }

    public void setContent(String content) {
        mTitle.setText(content);//设置提示信息
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        mAcceptBtn.setOnClickListener(listener);//设置确认按钮
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        mRefuseBtn.setOnClickListener(listener);//设置取消按钮
    }
}
