/*
 * Shows a one-button screen whose button opens the store app on a search for the publisher's
 * listings.
 */
package com.valdara.rastreiocorreios;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Points to the developer's other apps in the store.
 */
public class MaisAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Mais apps");
        setContentView(R.layout.activity_simples);
        ((TextView) findViewById(R.id.tv_texto)).setText("Conheça os outros apps do desenvolvedor na loja.");
        Button loja = findViewById(R.id.bt_acao);
        loja.setText("Ver na loja");
        loja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme is resolved by whichever installed store app handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Valdara")));
            }
        });
    }
}
