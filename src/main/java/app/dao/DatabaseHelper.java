/*
 * Defines the on-disk schema at version 1 and turns off write-ahead logging when the helper is
 * built, before any connection opens. onCreate creates two tables keyed by text ids. Evento rows
 * are linked to their encomenda only through a shared enco_id column, with no declared foreign
 * key.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The packages database, RastreioCorreios.db: one encomenda row per package and its evento rows.
 * Write-ahead logging is off, so the file alone holds every committed change and can be copied as
 * a backup.
 */
public class DatabaseHelper extends BackupRestorer {

    /**
     * Used to open the database and also, through getDatabaseName, to name the file that a restore
     * overwrites. Renaming it sends restores to a different file.
     */
    public static final String DATABASE_NAME = "RastreioCorreios.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for existing databases instead of
     * onCreate.
     */
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
        // Set in the constructor so it applies before the first getReadableDatabase or
        // getWritableDatabase call.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // enco_id is a TEXT primary key, so callers supply the id, for example a random UUID. The
        // columns enco_nr_lida, enco_nr_mercadolivre and enco_nr_arquivada fall back to 0 when an
        // insert leaves them out.
        db.execSQL("CREATE TABLE encomenda (enco_id TEXT PRIMARY KEY, enco_nr_lida INTEGER DEFAULT 0, enco_tx_descricao_user TEXT, enco_nr_mercadolivre INTEGER DEFAULT 0, enco_tx_numero TEXT, enco_tx_ml_order TEXT, enco_tx_sigla TEXT, enco_tx_nome TEXT, enco_tx_categoria TEXT, enco_tx_data_inclusao TEXT, enco_nr_arquivada INTEGER DEFAULT 0)");
        // Dates, times and creation stamps are all stored as TEXT. The unidade and destino groups
        // flatten nested address fields into separate columns, one per field.
        db.execSQL("CREATE TABLE evento ("
            + "even_id TEXT PRIMARY KEY, enco_id TEXT"
            + ", even_tx_tipo TEXT"
            + ", even_tx_status TEXT"
            + ", even_tx_data TEXT"
            + ", even_tx_hora TEXT"
            + ", even_tx_criacao TEXT"
            + ", even_tx_descricao TEXT"
            + ", even_tx_detalhe TEXT"
            + ", even_tx_cepDestino TEXT"
            + ", even_tx_prazoGuarda TEXT"
            + ", even_tx_diasUteis TEXT"
            + ", even_tx_dataPostagem TEXT"
            + ", even_tx_unidade_local TEXT"
            + ", even_tx_unidade_codigo TEXT"
            + ", even_tx_unidade_sto TEXT"
            + ", even_tx_unidade_tipounidade TEXT"
            + ", even_tx_unidade_cidade TEXT"
            + ", even_tx_unidade_uf TEXT"
            + ", even_tx_unidade_ende_codigo TEXT"
            + ", even_tx_unidade_ende_cep TEXT"
            + ", even_tx_unidade_ende_numero TEXT"
            + ", even_tx_unidade_ende_logradouro TEXT"
            + ", even_tx_unidade_ende_complemento TEXT"
            + ", even_tx_unidade_ende_localidade TEXT"
            + ", even_tx_unidade_ende_uf TEXT"
            + ", even_tx_unidade_ende_bairro TEXT"
            + ", even_tx_unidade_ende_latitude TEXT"
            + ", even_tx_unidade_ende_longitude TEXT"
            + ", even_tx_destino_local TEXT"
            + ", even_tx_destino_codigo TEXT"
            + ", even_tx_destino_cidade TEXT"
            + ", even_tx_destino_bairro TEXT"
            + ", even_tx_destino_uf TEXT"
            + ", even_tx_ende_destino_codigo TEXT"
            + ", even_tx_ende_destino_cep TEXT"
            + ", even_tx_ende_destino_logradouro TEXT"
            + ", even_tx_ende_destino_numero TEXT"
            + ", even_tx_ende_destino_localidade TEXT"
            + ", even_tx_ende_destino_uf TEXT"
            + ", even_tx_ende_destino_bairro TEXT"
            + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
