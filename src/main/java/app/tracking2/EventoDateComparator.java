/*
 * Orders EventoModel objects newest first by the Date that DateFormatter.parse gives for their
 * even_tx_data, placing events whose parsed date is null after all dated ones.
 */
package app.tracking2;

import com.valdara.rastreiocorreios.models.EventoModel;

import dates.DateFormatter;

import java.util.Comparator;
import java.util.Date;

public class EventoDateComparator implements Comparator {

    @Override
    public int compare(Object t0, Object t1) {
        EventoModel evento0 = (EventoModel) t0;
        EventoModel evento1 = (EventoModel) t1;

        Date date0 = DateFormatter.parse(evento0.getEven_tx_data());
        Date date1 = DateFormatter.parse(evento1.getEven_tx_data());

        int compareValue = 0;

        if (date0 == null && date1 == null)
            compareValue = 0;
        else if (date0 == null)
            compareValue = -1;
        else if (date1 == null)
            compareValue = 1;
        else {
            compareValue = date0.compareTo(date1);
        }

        // Negating turns ascending into descending; e.g. a null date0 beside a set date1 gives -1,
        // returned as 1, so evento0 sorts after evento1.
        return compareValue * -1;
    }
}
