/*
 * Reuses the simple layout with the text field made visible. Pressing Send builds a mailto e-mail
 * intent, with the subject built from the app name and the body from the field, and opens it
 * through a chooser.
 */
package com.valdara.rastreiocorreios;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Writes to support by e-mail.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Contato");
        setContentView(R.layout.activity_simples);
        ((TextView) findViewById(R.id.tv_texto)).setText("Escreva sua mensagem para o suporte.");
        // The variable is final so the click listener can read the message at the moment of the
        // click.
        final EditText mensagem = findViewById(R.id.et_entrada);
        mensagem.setVisibility(View.VISIBLE);
        mensagem.setHint("Mensagem");
        Button enviar = findViewById(R.id.bt_acao);
        enviar.setText("Enviar");
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI restricts the handlers to e-mail apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:suporte@app.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contato - " + getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, mensagem.getText().toString());
                // The chooser lets the user pick among those apps every time, instead of a default
                // one.
                startActivity(Intent.createChooser(intent, "Enviar e-mail"));
            }
        });
    }
}
