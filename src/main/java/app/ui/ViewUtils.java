package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.VideoView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Pattern;

import ru.bravovex.rustate.App;
import ru.bravovex.rustate.R;

public class ViewUtils {

    /**
     * Скрывает {@link View}
     *
     * @param view          {@link View}, которую необходимо скрыть
     * @param needAnimation проигрывать ли анимацию прятания
     */
    public static void hide(final View view, boolean needAnimation) {
        if (view != null) {
            if (needAnimation) {
                fadeOut(view);
            } else {
                view.setAlpha(0f);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Показывает скрытую {@link View}
     *
     * @param view          {@link View}, которую необходимо показать
     * @param needAnimation проигрывать ли анимацию появления
     */
    public static void show(final View view, boolean needAnimation) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (needAnimation) {
                fadeIn(view);
            } else {
                view.setAlpha(1f);
            }
        }
    }

    /**
     * @param dp значение размера в dp
     * @param cn {@link Context}, необходимый для перевода размера из dp в px
     * @return значение размера в px, отброшенное до целого
     */
    public static int dpToPx(float dp, Context cn) {
        Resources resources = cn.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Плавно показывает {@link View}
     *
     * @param view {@link View}, которую необходимо показать
     */
    private static void fadeIn(View view) {
        if (view != null) {
            view.animate()
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                    }
                })
                .alpha(1f);
        }
    }

    /**
     * Плавно скрывает {@link View}, по окончании анимации делает её GONE
     *
     * @param view {@link View}, которую необходимо скрыть
     */
    private static void fadeOut(View view) {
        if (view != null) {
            view.animate().setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        view.setVisibility(View.GONE);
                        super.onAnimationEnd(animator);
                    }
                })
                .alpha(0f);
        }
    }

    /**
     * Дополняет строки списка до одинакового количества колонок
     *
     * @param list список строк с колонками через табуляцию
     */
    public static ArrayList<String> padColumns(ArrayList<String> list) {
        ArrayList<String> data = new ArrayList<String>();

        // Calculate the maximum number of columns

        int maxColumns = 0;

        // Process each row

        for(int i = 0; i < list.size(); i++) {
            int ct = list.get(i).split("\t").length;
            if (ct > maxColumns)
                maxColumns = ct;
        }

        // Pad with columns with the correct number of columns
        for(int i = 0; i < list.size(); i++) {
            StringBuilder stringBuilder = new StringBuilder(list.get(i));

            for (int cols = list.get(i).split("\t").length; cols != maxColumns; cols++)
                stringBuilder.append("\t");
            data.add(stringBuilder.toString());
        }
        return data;
    }

    /**
     * Измеряет ширину текста {@link TextView} в пикселях
     */
    public static int measureTextWidth(TextView text) {
        float fontSize = text.getTextSize();
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(text.getTypeface());

        float textWidth = textPaint.measureText(text.getText().toString());
        return (int)textWidth;
    }

    /**
     * Определяет, есть ли в указанной строке русские буквы или тире
     * @param str строка на проверку
     * @return true, если их нет
     */
    public static boolean isCyrillicFree(String str) {
        boolean ret = true;
        for (int i=0; i<str.length(); i++)
            if (Character.UnicodeBlock.of( str.charAt(i) ).equals(Character.UnicodeBlock.CYRILLIC) || str.charAt(i)=='-') {
                ret = false;
                break;
            }
        return ret;
    }

    static {
        new SecureRandom();
    }

    /**
     * Включает зацикливание воспроизведения у указанного {@link MediaPlayer}
     */
    private static void enableLooping(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
    }

    /**
     * Проигрывает анимацию нажатия на {@link View} и по её окончании вызывает listener
     */
    public static void clickWithAnimation(final View item, View.OnClickListener listener) {
        Animation anim = AnimationUtils.loadAnimation(item.getContext(), R.anim.btn_click);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onClick(item);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.startAnimation(anim);
    }

    /**
     * Накладывает градиент на текст {@link TextView}
     *
     * @param textView текстовое представление
     * @param startColor начальный цвет градиента
     * @param endColor конечный цвет градиента
     */
    public static void applyGradient(TextView textView, int startColor, int endColor) {
        TextPaint paint = textView.getPaint();
        float width = paint.measureText(textView.getText().toString());

        Shader shader = new LinearGradient(0, 0,
            width, textView.getTextSize(),
            new int[] {startColor, endColor},
            new float[] {0, 1},
            Shader.TileMode.CLAMP);

        paint.setShader(shader);
    }

    public static void setVideoResource(VideoView videoView, int videoId) {
        videoView.setVideoURI(Uri.parse("android.resource://" + App.getInstance().getPackageName() + "/" + videoId));
        videoView.setOnPreparedListener(ViewUtils::enableLooping);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        videoView.start();
    }

    /**
     * Заменяет метки цвета вида {RRGGBB} в строке на HTML-теги font
     * @param colorStr строка с метками цвета
     * @return форматированное отображение (Spanned)
     */
    public static Spanned parseColorTags(String colorStr) {
        // список цветов в порядке появления меток
        LinkedList<String> colorsList = new LinkedList<>();
        int r = 0;
        // сначала заменяем цвета на нумерованные метки {replN}
        for (int i=0; i<colorStr.length(); i++)
            if (colorStr.charAt(i)=='{' && (i+7)<colorStr.length()) {
                colorsList.addLast("#"+(colorStr.substring(i+1, i+7)));
                colorStr = colorStr.substring(0, i+1) + "repl" + r++ + colorStr.substring(i+7);
            }
        r=0;
        for (String color : colorsList) {
            if (r == 0)
                colorStr = colorStr.replaceAll(Pattern.quote("{repl" + r + "}"), "<font color=\'" + color + "\'>");
            else
                colorStr = colorStr.replaceAll(Pattern.quote("{repl" + r + "}"), "</font><font color=\'" + color + "\'>");
            r++;
        }

        if (colorsList.size()>=1) colorStr += "</font>";
        // convert text to HTML visual
        colorStr = colorStr.replaceAll(Pattern.quote("\n"),"");
        return Html.fromHtml(colorStr);
    }

}
