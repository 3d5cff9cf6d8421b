/*
 * Exercises the add-package flow end to end under Robolectric. It opens the add dialog through the
 * floating button, fills and saves it, and waits for the screen's message. It then checks the
 * database directly and reads the codes each list tab shows. The tracking server started by
 * startTrackingServer supplies the lookup answers. settle, waitForText and trackingServer come
 * from AppTest.
 */
package com.valdara.rastreiocorreios;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments;
import com.valdara.rastreiocorreios.models.EncomendaModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.dao.PackageDao;
import app.dialog.IncluirEncomendaDialog;
import app.tasks.EncomendasLoadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AddPackageTest extends AppTest {

    /**
     * Returns the dialog the activity keeps in cadastroDialog after the click. settle lets the
     * click's work finish first.
     */
    static IncluirEncomendaDialog openAddDialog(MainActivity main) throws Exception {
        main.findViewById(R.id.fab).performClick();
        settle();
        return main.cadastroDialog;
    }

    /** Adds through the dialog and waits for the message the screen shows. */
    static void add(MainActivity main, String code, String description, String message) throws Exception {
        IncluirEncomendaDialog dialog = openAddDialog(main);
        dialog.descricao.setText(description);
        dialog.codigoRastreio.setText(code);
        dialog.view.findViewById(R.id.bt_salvar).performClick();
        waitForText(main.findViewById(R.id.coordinatorLayout), message);
        settle();
    }

    /** The codes each list section shows, in order. */
    static List<String> section(MainActivity main, int section) {
        // Casts every fragment, so any fragment of another type in the manager throws
        // ClassCastException. A section number that no fragment carries ends in AssertionError.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            ListaEncomendasFragments list = (ListaEncomendasFragments) fragment;
            if (list.getArguments().getInt("section_number_0") == section) {
                List<String> codes = new ArrayList<>();
                // The adapter can still be null before the list has loaded, and then the section
                // reads as empty.
                if (list.adapter != null) {
                    for (EncomendaModel encomenda : list.adapter.visibleEncomendas) {
                        codes.add(encomenda.get_codRastreio());
                    }
                }
                return codes;
            }
        }
        throw new AssertionError("no section " + section);
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts stored packages by counting rows, one per package, in the encomenda table.
     */
    static int stored() {
        Cursor cursor = PackageDao.getReadableDatabase().rawQuery("SELECT 1 FROM encomenda", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void addingCodesStoresThemWithTheirEventsAndShowsThemInTheirTabs() throws Exception {
        startTrackingServer();
        // Starts the server before the activity so that lookups made during setup can reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("codigo", "aa 123 456 785 br"));

        IncluirEncomendaDialog dialog = openAddDialog(main);
        // The clipboard held "aa 123 456 785 br", so this checks the dialog removes the spaces and
        // uppercases the code before showing it.
        assertEquals("AA123456785BR", dialog.codigoRastreio.getText().toString());
        dialog.descricao.setText("Livro");
        dialog.view.findViewById(R.id.bt_salvar).performClick();
        waitForText(main.findViewById(R.id.coordinatorLayout), "Encomenda Incluída!");
        settle();
        add(main, "BB987654321BR", "Fone", "Encomenda Incluída!");

        // The server's answer for AA123456785BR carries two events. Section 1 lists both codes,
        // while sections 2 and 3 each hold one, according to the server's answers.
        assertEquals(2, PackageDao.getHistory("AA123456785BR").size());
        assertEquals(2, section(main, 1).size());
        assertEquals("[AA123456785BR]", section(main, 2).toString());
        assertEquals("[BB987654321BR]", section(main, 3).toString());
    }

    @Test
    public void invalidUnknownDuplicateAndUndescribedCodesAreRefused() throws Exception {
        startTrackingServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        IncluirEncomendaDialog dialog = openAddDialog(main);
        dialog.descricao.setText("Livro");
        // "XX123" fails the 13-character shape check, so the error appears on the field and no
        // lookup is made.
        dialog.codigoRastreio.setText("XX123");
        dialog.view.findViewById(R.id.bt_salvar).performClick();
        assertEquals("Código inválido. Ex: XX123456789YY", dialog.tilCodigo.getError().toString());

        dialog.descricao.setText("");
        dialog.codigoRastreio.setText("AA123456785BR");
        dialog.view.findViewById(R.id.bt_salvar).performClick();
        assertEquals("Por favor, informe uma descrição", dialog.tilDescricao.getError().toString());
        // Closes the dialog before add opens it again through the button.
        dialog.dialog.dismiss();

        // The server knows nothing about CC111111111BR, so nothing may be stored.
        add(main, "CC111111111BR", "Desconhecida", "Objeto ainda não encontrado!");
        assertEquals(0, stored());

        add(main, "AA123456785BR", "Livro", "Encomenda Incluída!");
        dialog = openAddDialog(main);
        dialog.descricao.setText("De novo");
        dialog.codigoRastreio.setText("AA123456785BR");
        dialog.view.findViewById(R.id.bt_salvar).performClick();
        // A duplicate shows its error on the code field instead of a screen message, so the test
        // only settles rather than waiting for text.
        settle();
        assertEquals("Esta encomenda já foi adicionada!", dialog.tilCodigo.getError().toString());
        assertEquals(1, stored());

        // With the server stopped, the lookup's connection fails. The test expects the failure
        // message and an unchanged row count.
        trackingServer.stop(0);
        trackingServer = null;
        add(main, "BB987654321BR", "Fone", "Ops! Estamos resolvendo!");
        assertEquals(1, stored());
    }

    /**
     * Loads a section through EncomendasLoadTask and collects the codes it returns. settle lets
     * the task finish before the list is read. codes is final so the anonymous listener can add to
     * it.
     */
    static List<String> load(int section) throws Exception {
        final List<String> codes = new ArrayList<>();
        new EncomendasLoadTask(new EncomendasLoadTask.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(List<EncomendaModel> result) {
                for (EncomendaModel encomenda : result) {
                    codes.add(encomenda.get_codRastreio());
                }
            }
        }, section).execute();
        settle();
        return codes;
    }
}
