/**
 * Stand-in for the sign-in module (not served): a name field and a button that sign the user in
 * on the server replacement (POST user/login) and keep the answer in UserInfoUtils.
 */
package com.viterbibi.module_user.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viterbi.common.utils.ToastUtils;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends AppCompatActivity {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public EditText nameInput;
    public Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("登录");
        title.setTextSize(20);
        nameInput = new EditText(this);
        nameInput.setHint("用户名");
        nameInput.setSingleLine(true);
        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        root.addView(title);
        root.addView(nameInput);
        root.addView(loginButton);
        setContentView(root);
    }

    private void login() {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show("请输入用户名");
            return;
        }
        Request request = new Request.Builder()
                .url(RetrofitClient.getConfig().getBaseUrl() + "user/login")
                .post(new FormBody.Builder().add("name", name).build())
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.show("登录失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final UserInfoEntity entity;
                final String message;
                try {
                    ApiResponse<UserInfoEntity> answer = new Gson().fromJson(response.body().string(),
                            new TypeToken<ApiResponse<UserInfoEntity>>() {}.getType());
                    entity = answer.getCode() == 10000 ? answer.getData() : null;
                    message = answer.getMessage() != null ? answer.getMessage() : "登录失败";
                } catch (RuntimeException e) {
                    ToastUtils.show("登录失败");
                    return;
                } finally {
                    response.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity != null) {
                            UserInfoUtils.getInstance().setUserInfoEntity(entity);
                            ToastUtils.show("登录成功");
                            finish();
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                });
            }
        });
    }
}
