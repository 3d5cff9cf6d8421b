/*
 * Normalizes and validates the typed code, then runs LookupTask on the thread pool. LookupTask
 * queries ConsultaService and formats the first object's events as text in resultado. Nothing is
 * saved to the package list.
 */
package com.valdara.rastreiocorreios;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdara.rastreiocorreios.services.objetos.ResultadoConsulta;

import consulta.ConsultaService;
import validation.CodeValidator;

/**
 * Looks a code up on the tracking service and shows its events, without storing the package.
 */
public class RastrearActivity extends AppCompatActivity {

    public EditText codigo;
    public TextView resultado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Rastrear");
        setContentView(R.layout.activity_simples);
        codigo = findViewById(R.id.et_entrada);
        codigo.setVisibility(View.VISIBLE);
        codigo.setHint("Código de rastreio");
        resultado = findViewById(R.id.tv_texto);
        Button rastrear = findViewById(R.id.bt_acao);
        rastrear.setText("Rastrear");
        rastrear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uppercases the code and removes every space, and trim then strips other edge
                // whitespace. For example, " xx 123456789 yy\n" becomes "XX123456789YY".
                String code = codigo.getText().toString().toUpperCase().replace(" ", "").trim();
                // Invalid codes stop here with an error on the field, so no network call is made.
                if (!CodeValidator.isValidCode(code)) {
                    codigo.setError("Código inválido. Ex: XX123456789YY");
                    return;
                }
                resultado.setText("Consultando...");
                // executeOnExecutor with THREAD_POOL_EXECUTOR runs the lookup in parallel instead
                // of queueing it behind other AsyncTasks on the serial default executor.
                new LookupTask(RastrearActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code);
            }
        });
    }

    /**
     * The class is static so it captures no implicit outer reference; it holds the activity
     * through an explicit field.
     */
    public static class LookupTask extends AsyncTask<String, Void, String> {

        public final RastrearActivity activity;

        public LookupTask(RastrearActivity activity) {
            this.activity = activity;
        }

        @Override
        public String doInBackground(String... codes) {
            try {
                ResultadoConsulta consulta = ConsultaService.consultar(codes[0]);
                // No objects, an empty list, or a first object without events all produce the
                // not-found message. Only the first object is used.
                if (consulta.getObjeto() == null || consulta.getObjeto().isEmpty() || consulta.getObjeto().get(0).getEvento() == null) {
                    return "Objeto ainda não encontrado!";
                }
                StringBuilder texto = new StringBuilder();
                // Writes one line per event as "data hora - descricao", followed by a blank line.
                // For example: "01/02 10:30 - Postado".
                for (ResultadoConsulta.ObjetoConsultado.Evento evento : consulta.getObjeto().get(0).getEvento()) {
                    texto.append(evento.getData()).append(' ').append(evento.getHora()).append(" - ")
                            .append(evento.getDescricao()).append("\n\n");
                }
                return texto.toString();
            } catch (Exception e) {
                return "Falha ao consultar. Tente novamente em alguns instantes";
            }
        }

        @Override
        public void onPostExecute(String texto) {
            // This runs on the main thread, so it can update the TextView directly.
            activity.resultado.setText(texto);
        }
    }
}
