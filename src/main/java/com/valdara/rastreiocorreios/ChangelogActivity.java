/*
 * Reuses the simple layout with the action button hidden and shows "Versão" followed by the
 * installed versionName, which it reads from the PackageManager.
 */
package com.valdara.rastreiocorreios;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What the installed version is.
 */
public class ChangelogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Novidades");
        setContentView(R.layout.activity_simples);
        findViewById(R.id.bt_acao).setVisibility(View.GONE);
        String versao;
        try {
            versao = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            versao = "?";
        }
        ((TextView) findViewById(R.id.tv_texto)).setText("Versão " + versao);
    }
}
