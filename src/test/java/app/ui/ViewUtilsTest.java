/*
 * Runs the two text helpers under Robolectric, since Spanned and ForegroundColorSpan need Android
 * classes: padding tab-separated rows to the widest row's column count, and turning {RRGGBB} tags
 * into coloured spans.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void padColumnsPadsEachRowToTheWidest() {
        // The first row has three columns, so shorter rows get trailing tabs up to two: "Гость"
        // gains two, "Игрок\t5" gains one.
        ArrayList<String> rows = new ArrayList<>(Arrays.asList("Ник\tУровень\tОнлайн", "Гость", "Игрок\t5"));
        assertEquals(Arrays.asList("Ник\tУровень\tОнлайн", "Гость\t\t", "Игрок\t5\t"), ViewUtils.padColumns(rows));
    }

    @Test
    public void parseColorTagsColoursEachPart() {
        // Each tag colours the text up to the next tag; tags are removed, FF alpha is added to the
        // colour, and the trailing newline is dropped, as the asserts show.
        Spanned text = ViewUtils.parseColorTags("{FF0000}Купить {00FF00}Отмена\n");
        assertEquals("Купить Отмена", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
        assertEquals("Купить ", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals(0xFF00FF00, spans[1].getForegroundColor());
        assertEquals("Отмена", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());

        // Text without tags comes back unchanged and carries no span.
        Spanned plain = ViewUtils.parseColorTags("Без цвета");
        assertEquals("Без цвета", plain.toString());
        assertEquals(0, plain.getSpans(0, plain.length(), ForegroundColorSpan.class).length);
    }
}
