/*
 * Dialog with a title, an HTML message and yes/no buttons. The setters store the texts and
 * callbacks in fields, and onCreate copies them into the inflated layout. Texts therefore have to
 * be set before the dialog is first shown. The click handlers only call the stored listener and do
 * not dismiss the dialog themselves.
 */
package com.ixraro.mgp.sdk.mbi.payment.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;

/**
 * 支付提示框：标题、HTML 消息、确认与取消两个按钮
 * 文字和监听在 show() 之前设置，onCreate 时写入布局
 * 返回键或点击外部会 cancel（触发 setOnCancelListener），dismiss() 不会
 */
public class PayCustomDialog extends Dialog {

    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public PayCustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtil.getLayout("mgp_sdk_pay_custom_dialog"));
        ((TextView) findViewById(ResourcesUtil.getId("title"))).setText(titleStr);
        ((TextView) findViewById(ResourcesUtil.getId("message"))).setText(Html.fromHtml(messageStr));
        Button yes = (Button) findViewById(ResourcesUtil.getId("yes"));
        // A text that was never set is null, and the button then shows nothing.
        yes.setText(yesStr);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after showing still receives
                // clicks. Only the texts are fixed at creation.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        Button no = (Button) findViewById(ResourcesUtil.getId("no"));
        no.setText(noStr);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) instead of overriding it. A String argument selects
     * this method, which only stores the text for the layout's title view.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    /**
     * @param message 按 HTML 显示
     */
    public void setMessage(String message) {
        this.messageStr = message;
    }

    /**
     * The listener may be null, in which case clicking the button does nothing.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        this.yesStr = str;
        this.yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        this.noStr = str;
        this.noOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
