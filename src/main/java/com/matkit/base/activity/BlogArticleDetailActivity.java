package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;

import app.dispatch.ClickDispatcher;
import app.models.Article;

/** A blog article; its button opens the article's web page in the browser. */
public class BlogArticleDetailActivity extends MatkitBaseActivity {
    public Article article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article = (Article) getIntent().getSerializableExtra("article");
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
    }
}
