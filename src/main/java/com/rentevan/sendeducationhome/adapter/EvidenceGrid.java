package com.rentevan.sendeducationhome.adapter;

import android.app.Activity;
import android.os.Build;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.okhttp.builder.PostFormBuilder;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.FullyGridLayoutManager;
import com.rentevan.sendeducationhome.view.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The evidence grid of the teacher's apply screens (change time, change teacher, clock-in): up to
 * nine pictures, videos or audio picked with PictureSelector (result PictureConfig.CHOOSE_REQUEST),
 * a tap previews the item; attach() adds the picked files to a submit, and SubmitAndFinish is the
 * answer of the screens that close after it.
 */
public class EvidenceGrid {
    private final List<LocalMedia> selectList = new ArrayList<>();
    private final GridImageAdapter adapter;

    public EvidenceGrid(Activity activity, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new FullyGridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(activity, () -> PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .compress(true)
                .compressQuality(80)
                .selectionMedia(selectList)
                .videoMaxSecond(30)
                .recordVideoSecond(30)
                .forResult(PictureConfig.CHOOSE_REQUEST));
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            LocalMedia media = selectList.get(position);
            switch (PictureMimeType.getMimeType(media.getMimeType())) {
                case PictureConfig.TYPE_VIDEO:
                    PictureSelector.create(activity).externalPictureVideo(media.getPath());
                    break;
                case PictureConfig.TYPE_AUDIO:
                    PictureSelector.create(activity).externalPictureAudio(media.getPath());
                    break;
                default:
                    PictureSelector.create(activity).themeStyle(R.style.picture_white_style)
                            .loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                    break;
            }
        });
    }

    /** Shows what the picker returned (or an empty list to clear the grid). */
    public void setPicked(List<LocalMedia> picked) {
        List<LocalMedia> copy = new ArrayList<>(picked);
        selectList.clear();
        selectList.addAll(copy);
        adapter.notifyDataSetChanged();
    }

    /** Adds the picked files to the form as part "files" (an empty "theOthers" when none was picked). */
    public PostFormBuilder attach(PostFormBuilder form) {
        Map<String, File> params = files();
        return form.files(params.size() > 0 ? "files" : "theOthers", params);
    }

    /** The picked files keyed by position and file name, as OkHttpUtils' files() takes them. */
    private Map<String, File> files() {
        Map<String, File> params = new HashMap<>();
        for (LocalMedia media : selectList) {
            // Android Q 及以上上传沙盒路径的文件，其余上传原图
            File file = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? media.getAndroidQToPath() : media.getPath());
            params.put(params.size() + "_" + file.getName(), file);
        }
        return params;
    }

    /**
     * The answer of an apply screen's submit: on 200 toasts "提交成功", sets result 1 for the
     * launching screen and finishes; otherwise toasts the server's message.
     */
    public static class SubmitAndFinish extends JsonCallback<BaseBean> {
        private final Activity activity;

        public SubmitAndFinish(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            LoadingDialog.hideLoadingDialog();
            ToastUtil.showToast("提交失败");
        }

        @Override
        public void onResponse(BaseBean response, int id) {
            LoadingDialog.hideLoadingDialog();
            if (response.getCode() == 200) {
                ToastUtil.showToast("提交成功");
                activity.setResult(1);
                activity.finish();
            } else {
                ToastUtil.showToast(response.getMessage());
            }
        }
    }
}
