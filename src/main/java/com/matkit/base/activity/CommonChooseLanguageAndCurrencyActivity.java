/*
 * Lists the languages in MatkitApplication.instance.languages as a single-choice list, with a save
 * button whose clicks go to ClickDispatcher. saveSelection stores the checked language in
 * UserStore and on the application object, and records whether it differs from the app settings'
 * language. It then answers RESULT_OK and finishes.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.matkit.MatkitApplication;

import java.util.ArrayList;

import app.dispatch.ClickDispatcher;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

/**
 * Lists the shop's languages; the save button stores the checked one (it stays in force until the app starts again;
 * content is translated when it is not the shop's own) and closes the screen.
 */
public class CommonChooseLanguageAndCurrencyActivity extends MatkitBaseActivity {
    private ListView languageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> languages = MatkitApplication.instance.languages;
        languageList = add(new ListView(this));
        languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        languageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                languages != null ? languages : new ArrayList<String>()));
        Button save = add(new Button(this));
        save.setText(com.matkit.base.R.string.button_title_save);
        save.setOnClickListener(new ClickDispatcher(this));
    }

    public void saveSelection() {
        int checked = languageList.getCheckedItemPosition();
        // With nothing checked nothing is stored, but the screen still closes with RESULT_OK.
        if (checked != ListView.INVALID_POSITION) {
            String language = (String) languageList.getItemAtPosition(checked);
            UserStore.setLanguage(language);
            MatkitApplication.instance.chosenLanguage = language;
            // The flag is true when the choice differs from the language in the Realm app
            // settings. For example, choosing "de" while the settings hold "en" sets it, and
            // choosing "en" clears it.
            UserStore.setLanguageChanged(!language.equals(UserStore.getAppSettings(Realm.getDefaultInstance()).getLanguage()));
        }
        setResult(RESULT_OK);
        finish();
    }
}
