/*
 * Fetches the template list of one category from a JSON file named after the type and passes the
 * parsed list to its view. fetchTemplates shows the view's loading dialog, requests the file
 * through the inherited apiService, and on success turns the generic result into TemplateFileModel
 * objects.
 */
package com.fenvidor.ppt.ui.mime.template;

import com.google.gson.reflect.TypeToken;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.exception.ApiException;
import com.viterbi.common.net.BaseObserver;
import com.fenvidor.ppt.entitys.TemplateFileModel;

import java.util.List;

public class TemplatePresenter extends BasePresenter<TemplateListView> implements TemplateTypeView {

    public TemplatePresenter(TemplateListView view) {
        super(view);
    }


    @Override
    public void fetchTemplates(String type){
        view.showLoadingDialog();
        // Type "ppt" yields a request for ppt.json under the moban folder of the template host.
        String url = "/" + type;
        url = "https://s1.templates.example/moban" + url+".json";
        subscribe(apiService.getData(url),new BaseObserver(){
            @Override
            public void onFailure(ApiException baseModel) {
                super.onFailure(baseModel);
            }

            @Override
            public void onSuccess(Object result) {
                // The result arrives untyped, so it is written back to JSON and parsed with a
                // TypeToken to get a typed List.
                String resultStr = gson.toJson(result);
                List<TemplateFileModel> menuTemplates = gson.fromJson(resultStr, new TypeToken<List<TemplateFileModel>>() {
                }.getType());
                view.getMenuSuccess(menuTemplates);
            }
        });
    }
}
