/*
 * Shows the nutrition details for one food whose id comes from the fragment arguments. Once the
 * view exists, foodInfo sends a GET with one JSON "data" parameter. A response with code "1" fills
 * in the image, calories, carbohydrate, protein, fat, GI value and level, and the summary, then
 * swaps the progress view for the content. Tapping the GI level opens a fixed article page. Views
 * are unbound in onDestroyView, and both request callbacks stop early once that has happened.
 */
package com.ds.sm.activity.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class DetailDietFragment extends Fragment {
    /**
     * Read in onCreate from the "id" argument, so the fragment must be created with arguments.
     */
    String food_id;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout idStickynavlayoutProgressLayout;

    @Bind(R.id.image_bg)
    ImageView imageBg;
    @Bind(R.id.heat_tv)
    HondaTextView heatTv;
    @Bind(R.id.carbon_water_tv)
    HondaTextView carbonWaterTv;
    @Bind(R.id.protein_tv)
    HondaTextView proteinTv;
    @Bind(R.id.fat_tv)
    HondaTextView fatTv;
    @Bind(R.id.gi_value_tv)
    HondaTextView giValueTv;
    @Bind(R.id.gi_lev_tv)
    HondaTextView giLevTv;
    @Bind(R.id.content_tv)
    HondaTextView contentTv;
    @Bind(R.id.GI_rl)
    RelativeLayout GIRl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        food_id = getArguments().getString("id");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so layout parameters on the root element aren't applied against a
        // container.
        View view = inflater.inflate(R.layout.fragment_detaildiet, null);
        ButterKnife.bind(this, view);
        // The progress view stays up until a successful response calls showContent or a failed
        // request shows its error text; non-"1" codes never hide it.
        idStickynavlayoutProgressLayout.showProgress();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the callbacks find the views set unless the view has since been
        // destroyed.
        foodInfo();
        giLevTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed article link with an empty "title" extra; nothing here depends on
                // the food.
                Intent intent = new Intent(getContext(), CompanyProjectlinkActivity.class);
                intent.putExtra("project_link", "http://mp.weixin.qq.com/s/GSc9HucbzI32AVdV44oDtQ");
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
    }

    /**
     * Signs the request. interfacekey comes from Utils.md5Str of the URL and the stored user id,
     * and Utils.getMD5Str of that value is what gets sent. A missing user id falls back to "0"
     * here and in client_user_id. The whole object travels as the single "data" query parameter.
     */
    private void foodInfo() {

        String interfacekey = Utils.md5Str("http://api.fitapp.example:81/index.php/v5/diet/foodInfo", (String) SPUtils.get(getContext(), "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("food_id", food_id);

        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.fitapp.example:81/index.php/v5/diet/foodInfo")
                .addParams("data", jsonObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A late failure after onDestroyView finds the field null and returns, because it
                // has no view to draw on.
                if (idStickynavlayoutProgressLayout == null) return;
                idStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.json(response);
                // Same guard as onError. It runs before parsing, so nothing is touched on a
                // destroyed view.
                if (idStickynavlayoutProgressLayout == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        // "data" is read as text and parsed again. A nested object's text is its
                        // JSON, so this accepts it either way. Any missing key, including "gi",
                        // falls through to the catch.
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        String img = object.getString("img");
                        String calorie = object.getString("calorie");
                        String carbohydrate = object.getString("carbohydrate");
                        String protein = object.getString("protein");
                        String fat = object.getString("fat");
                        double gi = object.getDouble("gi");
                        String summary = object.getString("summary");

                        Glide.with(getContext()).load(img)
                                .error(R.mipmap.bg_placeholder)
                                .crossFade().into(imageBg);

                        heatTv.setText(calorie + " Kcal");
                        carbonWaterTv.setText(carbohydrate + " g");
                        proteinTv.setText(protein + " g");
                        fatTv.setText(fat + " g");
                        // A double is shown with its decimal, so 55 displays as "55.0".
                        giValueTv.setText(gi + "");
                        // GI level bands: 0 hides the whole row; up to 55 is low (green); 56 to 69
                        // is medium (orange); anything higher is high (red). For example, 62 shows
                        // medium and 70 shows high.
                        if (gi == 0) {
                            GIRl.setVisibility(View.GONE);
                        } else if (gi <= 55) {
                            giLevTv.setTextColor(0xff357b17);
                            giLevTv.setText(getString(R.string.diet_di));
                        } else if (gi >= 56 && gi <= 69) {
                            giLevTv.setTextColor(0xfffd9907);
                            giLevTv.setText(getString(R.string.diet_zhong));
                        } else {
                            giLevTv.setTextColor(0xffb93646);
                            giLevTv.setText(getString(R.string.diet_gao));
                        }
                        contentTv.setText(summary);
                        idStickynavlayoutProgressLayout.showContent();
                    } else {
                        String message = jsonObject.getString("message");
                        StringUtils.showLongToast(getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_failed));
                }
            }

        });
    }

    /**
     * Unbinding nulls the fields, which is what the null checks in both callbacks rely on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
