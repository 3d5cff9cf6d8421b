/*
 * Shows a one-button screen whose button starts the store purchase flow for PRODUTO through a
 * BillingManager. The BillingManager is created and connected in onCreate and disconnected in
 * onDestroy. Results come back through the BillingListener callbacks: onBillingReady turns ads off
 * app-wide and confirms on screen, and onBillingError shows the status code.
 */
package com.valdara.rastreiocorreios;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingContext;
import app.billing.BillingManager;

/**
 * Buys the removal of ads through the store.
 */
public class AdsActivity extends AppCompatActivity implements BillingContext.BillingListener {

    public static final String PRODUTO = "remover_propaganda_definitivo";

    public BillingManager billingManager;
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Remover propagandas");
        setContentView(R.layout.activity_simples);
        status = findViewById(R.id.tv_texto);
        status.setText("Remova as propagandas do app para sempre.");
        Button comprar = findViewById(R.id.bt_acao);
        comprar.setText("Remover propagandas");
        comprar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // billingManager is assigned later in onCreate, but a click can only arrive after
                // onCreate returns, so the field is set by then.
                billingManager.launchPurchaseFlow(AdsActivity.this, PRODUTO);
            }
        });
        billingManager = new BillingManager(this, this);
        billingManager.connect();
    }

    @Override
    protected void onDestroy() {
        billingManager.disconnect();
        super.onDestroy();
    }

    @Override
    public void onBillingReady() {
        // Clears the static MyApplication flag, so code that reads adsEnabled afterwards sees ads
        // as removed.
        MyApplication.adsEnabled = false;
        status.setText("Propagandas removidas. Obrigado!");
    }

    @Override
    public void onBillingError(int statusCode) {
        status.setText("Não foi possível concluir a compra (código " + statusCode + ").");
    }

    @Override
    public void onPurchasesUpdated() {
    }
}
