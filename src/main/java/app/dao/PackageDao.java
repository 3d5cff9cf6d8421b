/*
 * Stores and reads tracked packages ("encomenda") and their tracking events ("evento") in SQLite
 * through static methods that share one lazily opened readable connection and one writable
 * connection. Writes and point lookups bind the tracking number or package id as query arguments.
 * queryPackages builds the main list query. It pairs each package with its latest and earliest
 * event, then adds a situation rank and an ORDER BY taken from the sort preferences.
 * queryPackagesWithoutEvents feeds queryPackages an extra clause that filters rows and appends a
 * UNION of packages that have no events. Returned cursors are already at their first row, and the
 * caller must close them.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valdara.rastreiocorreios.MyApplication;

import app.prefs.SortPrefs;
import app.tracking2.TrackingHelper;

import com.valdara.rastreiocorreios.models.EventoModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * DAO para a tabela de encomendas
 */
public class PackageDao {

	/**
	 * Shared across the whole app and created on first use by the synchronized getters below, so
	 * every caller works on the same helper and connections.
	 */
	public static DatabaseHelper databaseHelper;
	public static SQLiteDatabase readableDatabase;
	public static SQLiteDatabase writableDatabase;
	
	/**
     * Cria um DatabaseHelper com o contexto da aplicação
     */	
	public static DatabaseHelper createDatabaseHelper(){
		// MyApplication.appContext must already be set before the first database access, because
		// this helper is built from it.
		return new DatabaseHelper(MyApplication.appContext);
	}
	
	/**
     * Retorna a instância de leitura do banco de dados
     */
	public synchronized static SQLiteDatabase getReadableDatabase(){
		// The helper is created only when there is no connection yet. A connection that was closed
		// elsewhere is reopened from the same helper instead of being rebuilt.
		if(readableDatabase == null) {
			if(databaseHelper == null){
				databaseHelper = createDatabaseHelper();
			}
			readableDatabase = databaseHelper.getReadableDatabase();
		} else {
			if (!readableDatabase.isOpen()) {
				readableDatabase = databaseHelper.getReadableDatabase();
			}
		}
        
        return readableDatabase;
	}
	
	/**
     * Retorna a instância de escrita do banco de dados
     */
	public synchronized static SQLiteDatabase getWritableDatabase(){
		if(writableDatabase == null) {
			if(databaseHelper == null){
				databaseHelper = createDatabaseHelper();
			}
			writableDatabase = databaseHelper.getWritableDatabase();
		} else {
			if (!writableDatabase.isOpen()) {
				writableDatabase = databaseHelper.getWritableDatabase();
			}
		}
        
        return writableDatabase;
	}
	
	/**
     * Retorna o ID da encomenda a partir do seu número
     */
	public static String getIdByTrackingNumber(String trackingNumber) {
		SQLiteDatabase db = getReadableDatabase();
		
		// LIMIT 1 means that if several rows share a tracking number, only the first row SQLite
		// returns is used.
		Cursor cursor = db.rawQuery("SELECT enco_id FROM encomenda WHERE enco_tx_numero = ? LIMIT 1", new String[]{String.valueOf(trackingNumber)});
		cursor.moveToFirst();
		
		// When nothing matches, moveToFirst leaves the cursor with no row and getString throws.
		// The catch turns that into an empty string, so callers must test for "" rather than null.
		try {
			return cursor.getString(cursor.getColumnIndex("enco_id"));
		} catch (Exception e) {
			return "";
		} finally {
			cursor.close();
		}
	}
	
	/**
     * Retorna todas as encomendas que possuem ao menos um evento relacionado
     */
	public static Cursor queryPackages(String whereExtra, boolean arquivadas) {		
		SQLiteDatabase db = getReadableDatabase();
		// The SELECT part is chosen by sort order. Both branches yield the same 15 columns in the
		// same order, which the UNION text from queryPackagesWithoutEvents depends on.
		String query = ""; 
		
		/*
		 * Cada query terá campos específicos de acordo com o tipo de ordenação.
		 */
		
		if(SortPrefs.loadSortOrder().equals(SortPrefs.SortOrder.SITUACAO)){
			// The WHEN branches are tested top to bottom, and the first match sets the rank, so
			// their order matters. For example, "AGUARDANDO CONFIRMAÇÃO DE PAGAMENTO" hits the
			// rule for 13 before the looser AGUARDANDO plus PAGAMENTO rule for 2. "OBJETO SAIU
			// PARA ENTREGA" matches none of the ENTREGUE rules and gets 3. Lower ranks sort first.
			query =	"SELECT distinct enco.enco_nr_lida as enco_nr_lida, "
					+ "enco.enco_nr_mercadolivre as enco_nr_mercadolivre, "
					+ "enco.enco_tx_descricao_user as enco_tx_descricao_user, "
					+ "enco.enco_tx_numero as enco_tx_numero, "
					+ "enco.enco_tx_categoria as enco_tx_categoria, "
					+ "even.even_tx_status as even_tx_status, "
					+ "even.even_tx_criacao as even_tx_criacao, "
					+ "even.even_tx_descricao as even_tx_descricao, "
					+ "even.even_tx_data as even_tx_data,"
					+ "even.even_tx_dataPostagem as even_tx_dataPostagem, "
					+ "even.even_tx_tipo as even_tx_tipo, "
					+ "enco.enco_tx_data_inclusao as enco_tx_data_inclusao, "
					+ "even2.even_tx_data as even_tx_data_postagem, "
					+ "enco.enco_tx_ml_order as enco_tx_ml_order , "
		
					//situacao_order_by
					+ "CASE WHEN UPPER(even.even_tx_descricao) like '%ENTREGUE AO DESTINAT%'"
					+ " OR UPPER(even.even_tx_descricao) like '%ENTREGA EFETUADA%'"
					+ " OR UPPER(even.even_tx_descricao) like '%ENTREGUE%' "
					//Entregue ao destinatário
					+ " THEN 11"
		
					+ " WHEN UPPER(even.even_tx_descricao) like '%ENTREGA%' AND UPPER(even.even_tx_descricao) like '%ESPECIAL%' THEN 11"//entregue ao destinatário
					+ " WHEN UPPER(even.even_tx_descricao) like '%ENTREGUE%' AND UPPER(even.even_tx_descricao) like '%REMETENTE%' THEN 11"//entregue ao remetente
					+ " WHEN UPPER(even.even_tx_descricao) like '%SAIU PARA ENTREGA%' THEN 3"

					+ " WHEN UPPER(even.even_tx_descricao) like '%AGUARDANDO%' AND UPPER(even.even_tx_descricao) like '%CONFIRMAÇÃO%' "
					+ "AND UPPER(even.even_tx_descricao) like '%PAGAMENTO%' THEN 13"
		
					+ " WHEN UPPER(even.even_tx_descricao) like '%AGUARDANDO%' AND UPPER(even.even_tx_descricao) like '%PAGAMENTO%' THEN 2"//Objeto aguardando pagamento do taxa de encaminhamento
					+ " WHEN UPPER(even.even_tx_descricao) like '%CONFIRMAÇÃO%' THEN 0"
					// encaminhamento
					+ " WHEN UPPER(even.even_tx_descricao) like '%UNIDADE%' AND UPPER(even.even_tx_descricao) like '%EXPORTAÇÃO%' THEN 10"
					+ " WHEN UPPER(even.even_tx_descricao) like '%CARTEIRO NÃO ATENDIDO%' THEN 1"

					+ " WHEN UPPER(even.even_tx_descricao) like '% PAGO%' OR UPPER(even.even_tx_descricao) like '%PAGO %' OR UPPER(even.even_tx_descricao) like '% PAGO.%'  THEN 6"
	
					+ " WHEN UPPER(even.even_tx_descricao) like '%NÃO LOCALIZADO NO FLUXO POSTAL%' OR UPPER(even.even_tx_descricao) like '%COM ATRASO NA ENTREGA%' THEN 12"
					+ " WHEN UPPER(even.even_tx_descricao) like '%AGUARDANDO RETIRADA%' THEN 4"
					+ " WHEN UPPER(even.even_tx_descricao) like '%CONFERIDO%' OR UPPER(even.even_tx_descricao) like '%RECEBIDO PELOS CORREIOS DO BRASIL%' THEN 7"
					+ " WHEN UPPER(even.even_tx_descricao) like '%ENCAMINHADO%' THEN 8"
					+ " WHEN UPPER(even.even_tx_descricao) like '%POSTADO%' THEN 5"
					+ " ELSE 9 END "
					+ "as situacao_order_by ";
		}else{
			// A constant 0 keeps the situacao_order_by column present, so the column list and the
			// aliases used by ORDER BY stay the same whatever the sort order.
			query =	"SELECT distinct enco.enco_nr_lida as enco_nr_lida, "
				  + "enco.enco_nr_mercadolivre as enco_nr_mercadolivre, "
				  + "enco.enco_tx_descricao_user as enco_tx_descricao_user, "
				  + "enco.enco_tx_numero as enco_tx_numero, "
				  + "enco.enco_tx_categoria as enco_tx_categoria, "
				  + "even.even_tx_status as even_tx_status, "
				  + "even.even_tx_criacao as even_tx_criacao, "
				  + "even.even_tx_descricao as even_tx_descricao, "
				  + "even.even_tx_data as even_tx_data,"
				  + "even.even_tx_dataPostagem as even_tx_dataPostagem, "
				  + "even.even_tx_tipo as even_tx_tipo, "
				  + "enco.enco_tx_data_inclusao as enco_tx_data_inclusao, "
				  + "even2.even_tx_data as even_tx_data_postagem, "
				  + "enco.enco_tx_ml_order as enco_tx_ml_order , "
				  + "0 as situacao_order_by ";
		}
		
		// The evento table is joined twice: even is narrowed to the latest event and even2 to the
		// earliest, by the two subquery joins added below.
		query += " FROM encomenda enco "
			  + " JOIN evento even ON (even.enco_id = enco.enco_id) "
			  + " JOIN evento even2 ON (even2.enco_id = enco.enco_id) "
				;

		// This condition is appended to the ON clause of the even2 join, so it filters packages by
		// their archived flag (1 archived, 0 not).
		if (arquivadas) {
			query += " AND enco.enco_nr_arquivada = 1";
		} else {
			query += " AND enco.enco_nr_arquivada = 0";
		}

			// whereExtra is placed after the joins and before ORDER BY, so it can carry a WHERE
			// and also a UNION. The ORDER BY then sorts the combined result, which is why it
			// refers to output aliases only.
			query += " JOIN (" 
					  + "       SELECT enco_id, max(even_tx_data) maiorData"
					  + "       FROM evento"
					  + "       GROUP BY enco_id) ev ON (ev.enco_id = even.enco_id AND ev.maiorData = even.even_tx_data) "
					+ " JOIN (" 
					  + "       SELECT enco_id, min(even_tx_data) menorData"
					  + "       FROM evento"
					  + "       GROUP BY enco_id) ev2 ON (ev2.enco_id = even2.enco_id AND ev2.menorData = even2.even_tx_data) "
					+ whereExtra
					+ " ORDER BY ";

			// The preference defaults to true. Sorting enco_nr_lida ascending puts 0 (unread, as
			// markAsUnread sets it) above read packages.
			if(PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("pref_ordem_nao_vista_topo", true)){
				query += " enco_nr_lida, ";
			}


			// Each sort key is a text column, so ordering is by string comparison. The dates
			// written by insertPackage use a year-first format that sorts chronologically. In
			// SITUACAO order, ties in rank fall back to the newest event first.
			switch(SortPrefs.loadSortOrder()){

				case SITUACAO: 
					query += " situacao_order_by ASC, even_tx_data DESC "; 
					break;
				case INCLUSAO: 
					query += " enco_tx_data_inclusao "; 
					break;
				case ATUALIZACAO: 
					query += " even_tx_data DESC "; 
					break;
				case POSTAGEM: 
					query += " even_tx_data_postagem "; 
					break;
				default:
					query += " enco_tx_data_inclusao "; 
			}

		

		// The cursor is returned open and already positioned on its first row. The caller must
		// close it.
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		return cursor;
	}

	/**
     * Retorna as encomendas, incluindo as que não possuem eventos relacionados
     */
	public static Cursor queryPackagesWithoutEvents(boolean arquivadas) {

		String whereExtra = "";

		// For the active list, rows are dropped when the latest event has one of the listed type
		// codes together with one of the listed status codes, or when its description is
		// 'date_delivered'.
		if (!arquivadas) {
			// The UNION branch adds packages with no event rows. It fills event columns with null
			// and sets rank 100, which places them after every CASE rank (at most 13) in situation
			// order.
			whereExtra += " WHERE NOT (even.even_tx_tipo IN ('BDE', 'BDI', 'BDR') AND even.even_tx_status IN ('01', '23', '79'))"
				+ " AND  even.even_tx_descricao <> 'date_delivered'"
					+ " UNION SELECT enco2.enco_nr_lida as enco_nr_lida, "
				+ "enco2.enco_nr_mercadolivre as enco_nr_mercadolivre, "
				+ "enco2.enco_tx_descricao_user as enco_tx_descricao_user, "
				+ "enco2.enco_tx_numero as enco_tx_numero, "
				+ "enco2.enco_tx_categoria as enco_tx_categoria, "
				+ "null, "
				+ "null, "
				+ "null, "
				+ "null, "
				+ "null, "
				+ "null, "
				+ "enco2.enco_tx_data_inclusao as enco_tx_data_inclusao, "
				+ "null, "
				+ "enco2.enco_tx_ml_order as enco_tx_ml_order, "
				+ "100 as situacao_order_by  "
				+ " FROM encomenda enco2 WHERE enco2.enco_id"
				+ " NOT IN (SELECT even2.enco_id FROM evento even2) "
				+ "AND enco2.enco_nr_arquivada = 0 "
			   ;
		} else {
			// Here no WHERE filter is applied; only the UNION of packages without events is
			// appended.
			whereExtra = " UNION SELECT enco2.enco_nr_lida as enco_nr_lida, "
					+ "enco2.enco_nr_mercadolivre as enco_nr_mercadolivre, "
					+ "enco2.enco_tx_descricao_user as enco_tx_descricao_user, "
					+ "enco2.enco_tx_numero as enco_tx_numero, "
					+ "enco2.enco_tx_categoria as enco_tx_categoria, "
					+ "null, "
					+ "null, "
					+ "null, "
					+ "null, "
					+ "null, "
					+ "null, "
					+ "enco2.enco_tx_data_inclusao as enco_tx_data_inclusao, "
					+ "null, "
					+ "enco2.enco_tx_ml_order as enco_tx_ml_order, "
					+ "100 as situacao_order_by  "
					+ " FROM encomenda enco2 WHERE enco2.enco_id"
					+ " NOT IN (SELECT even2.enco_id FROM evento even2) "
					+ "AND enco2.enco_nr_arquivada = 0 "
			;
		}

		// Returns the same open cursor contract as queryPackages.
		return queryPackages(whereExtra, false);
	}
	
	/**
     * Cadastra uma nova encomenda no banco de dados SQLITE. A mesma será usada como referência para a inclusão dos eventos;
     */
	public static void insertPackage(SQLiteDatabase db, String id, int nrLida, int mercadoLivre, String descricaoUsuario, 
			String txNumero, String mlOrdem, String sigla, String nome, String categoria) {
 
		// Column names must match the encomenda table. The read flag, the Mercado Livre flag and
		// the archived flag are stored as integers.
		ContentValues cv = new ContentValues();
		cv.put("enco_id", id);
		cv.put("enco_nr_lida", nrLida);
		cv.put("enco_tx_descricao_user", descricaoUsuario);
		cv.put("enco_nr_mercadolivre", mercadoLivre);
		cv.put("enco_tx_numero", txNumero);
		cv.put("enco_tx_ml_order", mlOrdem);
		cv.put("enco_tx_sigla", sigla);
		cv.put("enco_tx_nome", nome);
		cv.put("enco_tx_categoria", categoria);
		
		Calendar c = Calendar.getInstance();
		// The "yyyy-MM-dd HH:mm:ss" format makes text order equal time order, which the INCLUSAO
		// sort relies on. For example, "2023-01-09 …" sorts before "2023-01-10 …".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		cv.put("enco_tx_data_inclusao", sdf.format(c.getTime()));
		db.insert("encomenda", "null", cv);
	}
	
	/**
	 * Returns true when at least one package carries this order value. String.valueOf turns a null
	 * order into the text "null", not SQL NULL.
	 */
	public static boolean existsByMlOrder(String order) {
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor cursor = db.rawQuery("SELECT 1 FROM encomenda WHERE enco_tx_ml_order = ?", new String[]{String.valueOf(order)});
		cursor.moveToFirst();
		
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}
	
	/**
	 * execSQL reports no affected-row count, so true also comes back when no package has this id.
	 * False means only that the statement threw.
	 */
	public static boolean updateOrderDetails(String packageId, String sigla, String nome, String categoria) {
		SQLiteDatabase db = getWritableDatabase();
		
		String query = "UPDATE encomenda "
					 + " SET enco_tx_sigla = ?, "
					 + "enco_tx_nome = ?, "
                     + "enco_tx_categoria = ?"
					 + " WHERE enco_id = ?";
		
		try {
			db.execSQL(query, new Object[]{sigla, nome, categoria, packageId});
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	/**
	 * Sets the flag to 0, which is the value the "unseen on top" ordering puts first. As in
	 * updateOrderDetails, true does not mean that a row matched.
	 */
	public static boolean markAsUnread(String packageId) {
		SQLiteDatabase db = getWritableDatabase();
		
		String query = "UPDATE encomenda"
					 + " SET enco_nr_lida = 0"
					 + " WHERE enco_id = ?";
		
		try {
			db.execSQL(query, new Object[]{packageId});
			return true;
		} catch (Exception ex) {}
		
		return false;
	}
	/**
     * Deleta uma encomenda do banco de dados e todos os seus eventos
     */
	public static boolean deletePackage(String trackingNumber) {
		SQLiteDatabase db = getWritableDatabase();

		String subQuery = "SELECT enco_id FROM encomenda WHERE enco_tx_numero = ?";
		
		String deleteEventos = "DELETE FROM evento WHERE enco_id IN ("+subQuery+")";
		String deleteEncomenda = "DELETE FROM encomenda WHERE enco_tx_numero = ?";
		
		try {
			db.execSQL(deleteEventos, new Object[]{trackingNumber});
			db.execSQL(deleteEncomenda, new Object[]{trackingNumber});
			return true;
		} catch(Exception e) {
			Log.e("DAO", e.getMessage());
			return false;
		}
	}
	
	/**
	 * Matches on enco_tx_numero, not enco_id.
	 */
	public static boolean updateArchived(String trackingNumber, int archived) {
		// archived is concatenated into the SQL as a number. queryPackages reads 1 as archived and
		// 0 as active.
		SQLiteDatabase db = getWritableDatabase();
		
		String query = "UPDATE encomenda "
					 + " SET enco_nr_arquivada = "+archived
					 + " WHERE enco_tx_numero = ?";
		
		try {
			db.execSQL(query, new Object[]{trackingNumber});
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
     * Recupera o status de arquivamento de uma encomenda
     */
	public static Cursor getArchivedByTrackingNumber(String trackingNumber) {
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT enco_nr_arquivada FROM encomenda WHERE enco_tx_numero = ?", new String[]{String.valueOf(trackingNumber)});
		cursor.moveToFirst();

		return cursor;
	}

	/**
	 * Hands out the shared writable connection, so callers such as insertPackage can receive this
	 * instance as their db argument.
	 */
	public static SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	/**
     * Retorna os eventos de uma encomenda
     */
	public static List<EventoModel> getHistory(String trackingNumber) {
		return TrackingHelper.eventsFromCursor(getEventsByTrackingNumber(trackingNumber));
	}

	/**
	 * Joins through encomenda to match on the tracking number. There is no ORDER BY, so event
	 * order is whatever SQLite returns.
	 */
	public static Cursor getEventsByTrackingNumber(String trackingNumber) {
		SQLiteDatabase db = getReadableDatabase();
			
		Cursor cursor = db.rawQuery("SELECT even.* FROM evento even INNER JOIN encomenda enco ON enco.enco_id = even.enco_id WHERE enco.enco_tx_numero = ?", new String[]{String.valueOf(trackingNumber)});
		cursor.moveToFirst();
		
		return cursor;
	}
	
}
