/*
 * Exercises what a user can do with stored packages: open details, edit, delete, share and copy
 * the code, archive with undo, unarchive, mark as read, search, sort and switch theme. Each test
 * starts with the tracking server running, the rating flag already set, and two packages added
 * through the add dialog. Tests act through the list fragment's recycler rows and action mode, a
 * details activity built from the intent the list started, and dialogs found through ShadowDialog.
 * They then check both the screen and the encomenda table, read directly through column. The
 * static helpers here are shared with the other test classes.
 */
package com.valdara.rastreiocorreios;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments;
import com.valdara.rastreiocorreios.services.ScheduleTask.AtualizadorEncomendasWorker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.dao.PackageDao;
import app.prefs.ThemePrefs;

import static com.valdara.rastreiocorreios.AddPackageTest.add;
import static com.valdara.rastreiocorreios.AddPackageTest.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackageActionsTest extends AppTest {

    MainActivity main;

    @Before
    public void twoPackages() throws Exception {
        startTrackingServer();
        // Presets CINCO_ESTRELAS, the flag the rating prompt records when it is answered, so these
        // tests start as if the prompt had already been handled.
        RuntimeEnvironment.getApplication().getSharedPreferences("AVALIACAO_APP", Context.MODE_PRIVATE).edit()
                .putBoolean("CINCO_ESTRELAS", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Two packages give the selection, sort and search tests rows to tell apart.
        add(main, "AA123456785BR", "Livro", "Encomenda Incluída!");
        add(main, "BB987654321BR", "Fone", "Encomenda Incluída!");
    }

    /**
     * Same lookup as OnboardingTest.mainList but for any section number; throws AssertionError
     * when no fragment carries it.
     */
    ListaEncomendasFragments list(int section) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("section_number_0") == section) {
                return (ListaEncomendasFragments) fragment;
            }
        }
        throw new AssertionError();
    }

    static View row(ListaEncomendasFragments list, int position) throws Exception {
        // Settling first lets the adapter bind its rows; a null holder means the row is not laid
        // out, and the failure names the position.
        settle();
        RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", holder);
        return holder.itemView;
    }

    DetalhesEncomendaActivity openDetails(String code) throws Exception {
        ListaEncomendasFragments todos = list(1);
        int position = 0;
        // The order of the two rows is not fixed, so the code's position is searched for; if the
        // code is not visible, get runs past the end and throws IndexOutOfBoundsException.
        while (!todos.adapter.visibleEncomendas.get(position).get_codRastreio().equals(code)) {
            position++;
        }
        row(todos, position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The details activity is built from the intent the row click started, since Robolectric
        // does not launch it by itself.
        DetalhesEncomendaActivity details = Robolectric.buildActivity(DetalhesEncomendaActivity.class, intent).setup().get();
        settle();
        return details;
    }

    /**
     * The read flag comes back as text and is parsed; the tests expect 0 before details are opened
     * and 1 after.
     */
    static int read(String code) {
        return Integer.parseInt(column("enco_nr_lida", code));
    }

    /** One column of the stored package with this code. */
    static String column(String name, String code) {
        // The column name is concatenated because SQL cannot bind identifiers, while the code is
        // bound as a parameter.
        Cursor cursor = PackageDao.getReadableDatabase().rawQuery("SELECT " + name + " FROM encomenda WHERE enco_tx_numero = ?", new String[]{code});
        // Precondition: a row with this code exists, since the result of moveToFirst is not
        // checked before getString.
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    void clickInActionMode(ListaEncomendasFragments list, int id) throws Exception {
        MenuItem item = list.actionMode.getMenu().findItem(id);
        // Calls the action mode callback directly with the menu item instead of tapping a toolbar
        // view; the settle that follows lets the action's posted work run.
        list.actionModeCallback.onActionItemClicked(list.actionMode, item);
        settle();
    }

    @Test
    public void detailsListTheEventsMarkTheRowReadAndReturnOk() throws Exception {
        assertEquals(0, read("AA123456785BR"));
        DetalhesEncomendaActivity details = openDetails("AA123456785BR");
        assertEquals("Livro", ((TextView) details.findViewById(R.id.tv_cabecalho_desc_usuario)).getText().toString());
        assertEquals("Encaminhado", ((TextView) details.findViewById(R.id.tv_cabecalho_status)).getText().toString());
        assertEquals("02/12 às 14:30", ((TextView) details.findViewById(R.id.tv_cabecalho_data)).getText().toString());
        assertEquals(3, details.adapter.getItemCount());
        // Opening details is what changes enco_nr_lida from 0 to 1.
        assertEquals(1, read("AA123456785BR"));

        details.onBackPressed();
        // Leaving details with back must report RESULT_OK to the list that started it for a
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void editFromTheListAndFromDetailsChangeTheDescription() throws Exception {
        ListaEncomendasFragments todos = list(1);
        // The code is read from position 0 first, because either package may be there.
        String code = todos.adapter.visibleEncomendas.get(0).get_codRastreio();
        // A long click starts the action mode with this row selected.
        row(todos, 0).performLongClick();
        clickInActionMode(todos, R.id.action_editar);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_descricao)).setText("Nome novo");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_salvar).performClick();
        // Waits until the snackbar text appears in the coordinator layout; settle then lets the
        // edit reach the database before it is read.
        waitForText(main.findViewById(R.id.coordinatorLayout), "Editada com sucesso!");
        settle();
        assertEquals("Nome novo", description(code));

        DetalhesEncomendaActivity details = openDetails("AA123456785BR");
        // Editing from details must update both the header on screen and the stored description.
        shadowOf(details).clickMenuItem(R.id.action_editar);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_descricao)).setText("Outro nome");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_salvar).performClick();
        settle();
        assertEquals("Outro nome", ((TextView) details.findViewById(R.id.tv_cabecalho_desc_usuario)).getText().toString());
        assertEquals("Outro nome", description(details.encomenda.get_codRastreio()));
    }

    static String description(String code) {
        return column("enco_tx_descricao_user", code);
    }

    @Test
    public void deleteFromDetailsRemovesThePackage() throws Exception {
        DetalhesEncomendaActivity details = openDetails("AA123456785BR");
        shadowOf(details).clickMenuItem(R.id.action_deletar);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(details.isFinishing());
        // Delivering OK for the details request makes the main list reload, leaving only the other
        // package in section 1.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("[BB987654321BR]", section(main, 1).toString());
    }

    @Test
    public void shareAndCopyTheCode() throws Exception {
        DetalhesEncomendaActivity details = openDetails("AA123456785BR");
        shadowOf(details).clickMenuItem(R.id.action_compartilhar);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The share action wraps the ACTION_SEND intent in a chooser, so the send intent is read
        // from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is description, code, a blank line, then one "date - status" line per
        // event; only this prefix is checked.
        assertTrue(text, text.startsWith("Descrição: Livro\nCódigo Rastreio: AA123456785BR\n\n02/12 às 14:30 - Encaminhado\n"));

        // Tapping the code area copies the code to the clipboard and confirms it with a toast.
        details.findViewById(R.id.ll_content_cod_rastreio).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AA123456785BR", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Código de rastreio copiado!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectionArchivesWithUndoAndTheArchivedScreenUnarchives() throws Exception {
        ListaEncomendasFragments todos = list(1);
        row(todos, 0).performLongClick();
        // The action mode title is the number of selected rows: "1" after the long click, "2"
        // after selecting all.
        assertEquals("1", todos.actionMode.getTitle().toString());
        clickInActionMode(todos, R.id.action_selecionar_todas);
        assertEquals("2", todos.actionMode.getTitle().toString());

        clickInActionMode(todos, R.id.action_arquivar);
        waitForText(main.findViewById(R.id.coordinatorLayout), "2 Arquivadas");
        // The rows leave the adapter at once, before anything is written.
        assertEquals(0, todos.adapter.getItemCount());
        ((View) main.findViewById(com.google.android.material.R.id.snackbar_action)).performClick();
        settle();
        assertEquals(2, todos.adapter.getItemCount());
        assertEquals("undo leaves the packages as they were", 2, AddPackageTest.load(1).size());

        String archivedCode = todos.adapter.visibleEncomendas.get(0).get_codRastreio();
        row(todos, 0).performLongClick();
        clickInActionMode(todos, R.id.action_arquivar);
        // Letting three seconds pass on the main looper without undoing is what writes the
        // archive; section 1 then holds one package and section 4 the archived code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(1, AddPackageTest.load(1).size());
        assertEquals("[" + archivedCode + "]", AddPackageTest.load(4).toString());

        ArquivadasActivity arquivadas = Robolectric.buildActivity(ArquivadasActivity.class).setup().get();
        settle();
        // ArquivadasActivity shows the archived packages in a single list fragment whose action
        // mode offers desarquivar.
        ListaEncomendasFragments archived = (ListaEncomendasFragments) arquivadas.listaFragment;
        assertEquals(archivedCode, archived.adapter.visibleEncomendas.get(0).get_codRastreio());
        row(archived, 0).performLongClick();
        assertTrue(archived.actionMode.getMenu().findItem(R.id.action_desarquivar).isVisible());
        clickInActionMode(archived, R.id.action_desarquivar);
        // Unarchiving likewise reaches the database only after the delay, putting both packages
        // back in section 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(2, AddPackageTest.load(1).size());
    }

    @Test
    public void aTapOnARowBeingRemovedIsIgnored() throws Exception {
        ListaEncomendasFragments todos = list(1);
        View leaving = row(todos, 0);
        leaving.performLongClick();
        // The archive is started but not yet written; clicks on the row that is leaving must
        // neither open details nor start a new action mode, and the action mode is already closed.
        todos.actionModeCallback.onActionItemClicked(todos.actionMode, todos.actionMode.getMenu().findItem(R.id.action_arquivar));
        leaving.performClick();
        leaving.performLongClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(todos.actionMode);
    }

    @Test
    public void detailsOfAPackageWhoseEventsAreGoneOpenWithoutThem() throws Exception {
        // Rewrites the served tracking data so the first object has an empty evento array.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(trackingData.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        data.getAsJsonArray("objeto").get(0).getAsJsonObject().add("evento", new JsonArray());
        Files.write(trackingData.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The background refresh stores that; the list on screen is not reloaded.
        AtualizadorEncomendasWorker.runUpdateTask(RuntimeEnvironment.getApplication());
        settle();
        DetalhesEncomendaActivity details = openDetails("AA123456785BR");
        assertEquals("Livro", ((TextView) details.findViewById(R.id.tv_cabecalho_desc_usuario)).getText().toString());
        // With no stored events, details still opens: the description shows, the date header is
        // empty and eventos has no entries.
        assertEquals("", ((TextView) details.findViewById(R.id.tv_cabecalho_data)).getText().toString());
        assertEquals(0, details.eventos.size());
    }

    @Test
    public void markAsReadAndDeleteTheSelection() throws Exception {
        ListaEncomendasFragments todos = list(1);
        View first = row(todos, 0);
        // Both packages may be added within the same second, and then either can come first.
        String code = todos.adapter.visibleEncomendas.get(0).get_codRastreio();
        first.performLongClick();
        clickInActionMode(todos, R.id.action_marcar_lida);
        // The snackbar count confirms a single row was marked.
        waitForText(main.findViewById(R.id.coordinatorLayout), "1 marcada como vista");
        assertEquals(1, read(code));

        // Deleting the row at position 1 leaves one stored package once the three-second delay has
        // passed.
        row(todos, 1).performLongClick();
        clickInActionMode(todos, R.id.action_deletar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(1, AddPackageTest.stored());
    }

    @Test
    public void searchNarrowsTheListItsSelectionActsOnTheRowShownAndAnEmptySearchRestoresIt() throws Exception {
        // The SearchView is the action view of the toolbar search item.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // setQuery with submit false filters as the text changes; "fone" matches the description
        // "Fone", leaving only BB987654321BR.
        search.setQuery("fone", false);
        settle();
        assertEquals("[BB987654321BR]", section(main, 1).toString());
        // Position 0 of the filtered list is the package shown, so marking it read must leave the
        // hidden package unread.
        row(list(1), 0).performLongClick();
        clickInActionMode(list(1), R.id.action_marcar_lida);
        assertEquals(1, read("BB987654321BR"));
        assertEquals(0, read("AA123456785BR"));
        // An empty query restores both rows.
        search.setQuery("", false);
        settle();
        assertEquals(2, section(main, 1).size());
    }

    @Test
    public void sortReordersTheList() throws Exception {
        sortBy(R.id.rb_ordem_situacao);
        assertEquals("in transit before delivered", "[AA123456785BR, BB987654321BR]", section(main, 1).toString());
        sortBy(R.id.rb_ordem_atualizacao);
        assertEquals("latest event first", "[BB987654321BR, AA123456785BR]", section(main, 1).toString());
    }

    void sortBy(int option) throws Exception {
        // Opens the sort dialog; checking a radio button applies the order without a confirm step.
        shadowOf(main).clickMenuItem(R.id.action_sort);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_ordena_por)).check(option);
        settle();
    }

    @Test
    public void themeToggleRestartsWithTheOtherTheme() throws Exception {
        assertEquals(R.style.AppTheme_BRANCO, ThemePrefs.getTheme());
        // The toggle stores the other theme and finishes the activity; the restart intent it
        // starts is used to build the new activity.
        shadowOf(main).clickMenuItem(R.id.action_switch_modo_claro_escuro);
        assertEquals(R.style.AppTheme_PRETO, ThemePrefs.getTheme());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedValue unread = new TypedValue();
        // Resolving colorEncomendaNaoLida in the restarted activity's theme shows which theme is
        // applied, by comparing the value with the one expected from that theme.
        again.getTheme().resolveAttribute(R.attr.colorEncomendaNaoLida, unread, true);
        assertEquals(0xFF3E2723, unread.data);
    }
}
