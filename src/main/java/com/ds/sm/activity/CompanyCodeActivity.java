/*
 * Binds the user to a company account from an entered code. initViews sets the title, shows the
 * back button and attaches listener objects to the back and confirm buttons. bindCompanyCode sends
 * one request through the shared HttpClient instance with a BindCallback that carries the code. It
 * turns the reply string into a message code posted to handler, where CodeHandler turns outcomes
 * into UI changes. Connection timeouts are dropped silently, and IO and XML parse errors only
 * print a stack trace.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.ApiConfig;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.http.HttpClient;
import com.ds.sm.http.HttpRequest;
import com.ds.sm.http.RequestMode;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 认证码
 * 
 */
public class CompanyCodeActivity extends BaseActivity {

	EditText codeEdit;// 输入认证码
	private Button confirmButton;// 认证按钮

	/**
	 * Receives the message codes sent by bindCompanyCode: 0 for "s", 1 to 3 for "e001" to "e003",
	 * and 4 when the request gives no result.
	 */
	Handler handler = new CodeHandler(this);

	/**
	 * 初始化模块
	 */
	protected void initViews() {
		// 设置标题栏样式
		((TextView) findViewById(R.id.title_content)).setText("绑定企业账号");
		ImageView buttonLeft = (ImageView) findViewById(R.id.title_left_button);
		buttonLeft.setVisibility(View.VISIBLE);
		buttonLeft.setOnClickListener(new BackClickListener(this));

		codeEdit = (EditText) findViewById(R.id.et_code);
		confirmButton = (Button) findViewById(R.id.btn_accert);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

	}

	/**
	 * 绑定企业账号
	 */
	public void bindCompanyCode(String corpcode) {
		try {
			String url = ApiConfig.BIND_COMPANY_URL;
			HttpRequest request = new HttpRequest(url,
					new BindCallback(this, corpcode));
			request.setMode(RequestMode.HTTP);
			Object result = HttpClient.getInstance().execute(request, true);
			// A null result becomes a null string here so the null branch below can send code 4.
			// Any other non-null reply matches no branch and sends no message.
			String response = result != null ? result.toString() : null;
			if (response != null) {
				if (response.equals("s")) {
					handler.sendEmptyMessage(0);
				} else if (response.equals("e001")) {
					handler.sendEmptyMessage(1);
				} else if (response.equals("e002")) {
					handler.sendEmptyMessage(2);
				} else if (response.equals("e003")) {
					handler.sendEmptyMessage(3);
				}
			} else {
				handler.sendEmptyMessage(4);
			}
		} catch (ConnectTimeoutException e) {
			// 连接超时不作处理
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, because every findViewById there needs it.
		setContentView(R.layout.activity_companycode);
		initViews();
	}

}
