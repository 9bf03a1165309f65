/*
 * Shows the live progress of one train: its type, number and date, its departure and arrival times
 * and stations, the delay, and a list of every stop. A static factory stores a JSON result and
 * search details in static fields, and onCreateView reads them back, works out the travel date and
 * passes the JSON to parseResultTrendTrain. That method parses the JSON, saves the train to the
 * recents table when it is not already there, fills the header card and builds one ModelTrendTrain
 * per stop for AdapterTrendTrain. The two scroll callbacks slide both header cards together as the
 * stop list scrolls.
 */
package com.ralvonix.orariotreni;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ralvonix.adapter.AdapterTrendTrain;
import com.ralvonix.adapter.model.ModelSolutionDialog;
import com.ralvonix.adapter.model.ModelTrendTrain;
import com.ralvonix.core.ParsingJsonAndamentoTreno;
import com.ralvonix.datalayer.Recents;
import com.ralvonix.model.Fermate;
import com.ralvonix.utility.DateTimeFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Creating a second instance overwrites these static values for every instance, because the view
 * is built from them and not from fragment arguments.
 */
public class AndamentoTreno extends Fragment implements ObservableScrollViewCallbacks {

    // set information
    private static boolean setView;
    /**
     * When set, the travel date comes from its departure date-time; when null, the date comes from
     * the day passed to the factory.
     */
    private static ModelSolutionDialog solution;
    private static String train;
    private static int day;
    private static String trendTrain;
    private String numberTrain;
    /**
     * Stop ids from every parsed train are appended here, and the static list is shared across all
     * instances.
     */
    public static List<String> stopStation = new ArrayList<>();
    private boolean leftStation;
    private int indexActualStation;

    private View cardLayout;
    private View cardLayoutLate;
    private TextView typeTrainTextView;
    private TextView numberTrainTextView;
    private TextView dateTrainTextView;
    private TextView departureTextView;
    private TextView arriveTextView;
    private TextView departureTimeTextView;
    private TextView arriveTimeTextView;
    private TextView lateTextView;
    private ImageView lateImageView;
    private ObservableListView stops;
    private FragmentActivity ParentActivity;
    private Toolbar toolbar;


    private int actualDay;
    private String actualMonth;
    private String actualYear;
    /**
     * Scroll offset at the start of a drag, so the header moves relative to that point rather than
     * to the top of the list.
     */
    private int mBaseTranslationY;
    private com.ralvonix.model.AndamentoTreno stopTrain;
    private AdapterTrendTrain adapter;

    /**
     * Stores each argument in a static field and returns an empty fragment, so this must be called
     * before the fragment's view is created.
     */
    public static AndamentoTreno newIstanceAndamentoTreno(String trendResult, ModelSolutionDialog solutionDialog, String trainNumber, int dayOfMonth, boolean viewEnabled) {
        AndamentoTreno fragment = new AndamentoTreno();
        trendTrain = trendResult;
        solution = solutionDialog;
        train = trainNumber;
        day = dayOfMonth;
        setView = viewEnabled;
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // When the factory was given false, no layout is inflated and the fragment returns a null
        // view.
        if (setView) {
            view = inflater.inflate(R.layout.fragment_andamento_treno, container, false);
            ParentActivity = getActivity();
            toolbar = (Toolbar) view.findViewById(R.id.app_bar);
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.app_name));
            cardLayout = view.findViewById(R.id.cardLaoutTrendList);
            cardLayoutLate = view.findViewById(R.id.cardLayoutLateTrendTrain);
            ViewCompat.setElevation(cardLayout, 1.0F);
            ViewCompat.setElevation(cardLayoutLate, 1.0F);
            typeTrainTextView = (TextView) view.findViewById(R.id.typeTrainTextViewTrendTrain);
            numberTrainTextView = (TextView) view.findViewById(R.id.numberTrainTextViewTrendTrain);
            dateTrainTextView = (TextView) view.findViewById(R.id.dateTrainTextViewTrendTrain);
            departureTextView = (TextView) view.findViewById(R.id.departureTextViewTrendTrain);
            arriveTextView = (TextView) view.findViewById(R.id.arriveTextViewTrendTrain);
            departureTimeTextView = (TextView) view.findViewById(R.id.departureTimeTextViewTrendTrain);
            arriveTimeTextView = (TextView) view.findViewById(R.id.arriveTimeTextViewTrendTrain);
            lateImageView = (ImageView) view.findViewById(R.id.lateImageViewTrendTrain);
            lateTextView = (TextView) view.findViewById(R.id.lateTextViewTrendTrain);
            stops = (ObservableListView) view.findViewById(R.id.stopsTrendTrain);
            stops.setScrollViewCallbacks(this);
            LayoutInflater inflater_scrol_list = LayoutInflater.from(ParentActivity);
            // The padding header is added before parseResultTrendTrain calls setAdapter, the order
            // older list views require for header views.
            stops.addHeaderView(inflater_scrol_list.inflate(R.layout.padding, stops,false));
            if (solution != null) {
                // The second argument selects the formatter's input format; the travel day, month
                // and year are taken from the solution's departure.
                DateTimeFormatter dateTimeFormatter = new DateTimeFormatter(solution.getDepartureDateTime(), 0);
                actualDay = Integer.parseInt(dateTimeFormatter.getDay());
                actualMonth = dateTimeFormatter.getMonth();
                actualYear = dateTimeFormatter.getYear();
            }
            else {
                numberTrain = train;
                actualDay = day;
                // Calendar.MONTH is zero-based, so one is added; for example, March gives 2, which
                // becomes "3".
                actualMonth = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
                actualYear = "" + Calendar.getInstance().get(Calendar.YEAR);
            }
            parseResultTrendTrain(trendTrain);
        }
        return view;
    }

    /**
     * The dialog can't be cancelled, so its only way out is the positive button, which closes the
     * host activity.
     */
    private void openAlert(View view, String message) {
        new MaterialDialog.Builder(ParentActivity)
                .title("ATTENZIONE")
                .content(message)
                .titleColorRes(R.color.primaryColor)
                .positiveText("Torna Indietro")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        ParentActivity.finish();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Method that handle parse of information about train
     * @param result : String json from API
     */
    private void parseResultTrendTrain(String result) {
        // An empty result leaves the view unfilled, and result must not be null because equals is
        // called on it.
        if (!result.equals("")) {
            ParsingJsonAndamentoTreno json = new ParsingJsonAndamentoTreno();
            try {
                // Any of the caught exceptions is only printed, so stopTrain keeps its previous
                // value, which is null on a first call and leads to the "not found" branch.
                stopTrain = json.parse(result);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JsonIOException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (stopTrain != null) {
                // TYPE OF TRAIN
                String typeTrain = getTypeTrain(stopTrain.getCompNumeroTreno());

                // NUMBER OF TRAIN
                String numberTrain = "" + stopTrain.getNumeroTreno();

                // ADD NEW RECENTS
                if(!checkExistRecents(numberTrain, typeTrain)) {
                    // The train is inserted only when checkExistRecents finds no row with both the
                    // same number and the same type.
                    Recents recents = new Recents(ParentActivity.getApplicationContext());
                    recents.openToWrite();
                    ContentValues contentValues;
                    contentValues = new ContentValues();
                    contentValues.put("numerotreno", numberTrain);
                    contentValues.put("tipotreno", typeTrain);
                    recents.insert("treniRecentiCercaTreno", contentValues);
                    recents.close();
                }

                //DATE TRAIN
                String dateTrain;
                // Only the day of the month is compared, so the Viaggio date is used whenever its
                // day matches, whatever the month or year.
                if (Viaggio.pDay == actualDay) {
                    // pMonth is shifted by one, in the same way as a zero-based Calendar month.
                    dateTrain = (Viaggio.pDay + "/" + (Viaggio.pMonth + 1) + "/" + Viaggio.pYear);
                } else {
                    dateTrain = (actualDay + "/" + actualMonth + "/" + actualYear);
                }

                // DEPARTURE TIME
                long date = stopTrain.getOrarioPartenzaZero();
                // The deprecated Date getters read the hour and minute in the device's default
                // time zone.
                int hour = new Date(date).getHours();
                int minutes = new Date(date).getMinutes();
                // Pads one-digit values with a zero; for example, 7 hours and 5 minutes give
                // "07:05".
                String orarioPartenza = (hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes);

                // ARRIVE TIME
                date = stopTrain.getOrarioArrivoZero();
                hour = new Date(date).getHours();
                minutes = new Date(date).getMinutes();
                String orarioArrivo = (hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes);

                // GET DEPARTURE & ARRIVE STATION
                String stazionePartenza = stopTrain.getOrigineZero();
                String stazioneArrivo = stopTrain.getDestinazioneZero();

                // DAY
                boolean isActualDay = Viaggio.pDay == actualDay;


                // SET LATE
                if (isActualDay) {
                    String ritardo;
                    // Uses the singular form for exactly one minute, giving "1 minuto di ritardo",
                    // and the plural otherwise, such as "0 minuti" or "12 minuti".
                    if (stopTrain.getRitardo() == 1)
                        ritardo = stopTrain.getRitardo() + " minuto di ritardo";
                    else
                        ritardo = stopTrain.getRitardo() + " minuti di ritardo";
                    lateTextView.setText(ritardo);
                } else {
                    lateImageView.setVisibility(View.GONE);
                    lateTextView.setVisibility(View.GONE);
                }

                typeTrainTextView.setText(typeTrain);
                numberTrainTextView.setText(numberTrain);
                dateTrainTextView.setText(dateTrain);
                departureTimeTextView.setText(orarioPartenza);
                departureTextView.setText(stazionePartenza);
                arriveTimeTextView.setText(orarioArrivo);
                arriveTextView.setText(stazioneArrivo);

                List<Fermate> fermate = stopTrain.getFermate();
                List<Spanned> stopList = new ArrayList<>();
                List<ModelTrendTrain> trendTrains = new ArrayList<>();
                // This is the index of the last stop; with an empty stop list it is -1, the loop
                // does not run and the adapter gets an empty list.
                int totStops = fermate.size() - 1;
                int cont = 0;
                for (Fermate f : fermate) {
                    ModelTrendTrain modelTrendTrain = new ModelTrendTrain();
                    DateTimeFormatter dateTimeFormatter = new DateTimeFormatter(dateTrain, 1);
                    modelTrendTrain.setdepartureDate(dateTimeFormatter);
                    // The first stop always draws the top part of its line; each later stop draws
                    // it only when the previous stop has an actual departure.
                    if (cont == 0) {
                        modelTrendTrain.setFirst(true);
                        modelTrendTrain.setCanvasTop(true);
                    } else {
                        if (fermate.get(cont - 1).getPartenzaReale() != null)
                            modelTrendTrain.setCanvasTop(true);
                        else
                            modelTrendTrain.setCanvasTop(false);
                    }
                    if (cont == totStops) {
                        modelTrendTrain.setLast(true);
                        // The expected arrival at the last stop is the scheduled time, parsed as
                        // epoch milliseconds, plus the current delay; a delay of 5 adds 300000 ms.
                        if (f.getArrivo_teorico() != null) {
                            Calendar teoricArrive = Calendar.getInstance();
                            teoricArrive.setTimeInMillis(Long.parseLong(f.getArrivo_teorico()));
                            long sumDate  = (TimeUnit.MINUTES.toMillis(stopTrain.getRitardo()) + teoricArrive.getTimeInMillis());
                            Calendar dateTimeTotal = Calendar.getInstance();
                            dateTimeTotal.setTimeInMillis(sumDate);
                            modelTrendTrain.setTeoricArriveTime(dateTimeTotal);
                        }
                    }
                    // The scheduled departure is shifted by the same train-wide delay, so every
                    // stop gets one shared delay, not a delay of its own.
                    if (f.getPartenza_teorica() != null) {
                        Calendar teoricDeparture = Calendar.getInstance();
                        teoricDeparture.setTimeInMillis(Long.parseLong(f.getPartenza_teorica()));
                        long sumDate = TimeUnit.MINUTES.toMillis(stopTrain.getRitardo()) + teoricDeparture.getTimeInMillis();
                        Calendar dateTimeTotal = Calendar.getInstance();
                        dateTimeTotal.setTimeInMillis(sumDate);
                        modelTrendTrain.setTeoricDepartureTime(dateTimeTotal);
                    }
                    String effettiva = "", partenzaReale = "", programmata = "";
                    stopStation.add(f.getId());
                    modelTrendTrain.setActualDay(isActualDay);
                    // Each stop's time strings stay empty when the matching value is absent, and
                    // the checks below use that emptiness to decide what to show.
                    if (f.getProgrammata() != null) {
                        date = f.getProgrammata();
                        hour = new Date(date).getHours();
                        minutes = new Date(date).getMinutes();
                        programmata = (hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes);
                    }
                    if (f.getEffettiva() != null) {
                        date = f.getEffettiva();
                        hour = new Date(date).getHours();
                        minutes = new Date(date).getMinutes();
                        effettiva = (hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes);
                    }
                    if (f.getPartenzaReale() != null) {
                        date = f.getPartenzaReale();
                        hour = new Date(date).getHours();
                        minutes = new Date(date).getMinutes();
                        partenzaReale = (hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes);
                    }
                    String binario;
                    // The scheduled departure platform is preferred, and the arrival platform is
                    // used only when the stop has no departure platform.
                    if (f.getBinarioProgrammatoPartenzaDescrizione() != null)
                        binario = f.getBinarioProgrammatoPartenzaDescrizione();
                    else
                        binario = f.getBinarioProgrammatoArrivoDescrizione();
                    String app;
                    modelTrendTrain.setStationName(f.getStazione());
                    // The origin is labelled with its scheduled departure, and every other stop
                    // with its scheduled arrival.
                    if (cont == 0) {
                        app = "<b>Stazione: </b>" + f.getStazione() + "<br><b>Partenza programmata: </b>"
                                + programmata;
                        modelTrendTrain.setProgramDepartureTime(programmata);
                    } else {
                        app = "<b>Stazione: </b>" + f.getStazione() + "<br><b>Arrivo programmato: </b>"
                                + programmata;
                        modelTrendTrain.setProgramArriveTime(programmata);
                    }
                    // An actual arrival is used only after the origin and only on the travel day;
                    // because stops are walked in order, indexActualStation ends at the last stop
                    // that has one.
                    if (!effettiva.equals("") && cont != 0 && Viaggio.pDay == actualDay) {
                        app = app + "<br><b>Arrivo effettivo: </b>"
                                + effettiva;
                        modelTrendTrain.setEffectiveArriveTime(effettiva);
                        indexActualStation = cont;
                        leftStation = false;
                    }
                    // leftStation follows the order of the stops: an actual arrival sets it to
                    // false, and an actual departure at the same stop sets it back to true.
                    if (!partenzaReale.equals("") && Viaggio.pDay == actualDay) {
                        app = app + "<br><b>Partenza effettiva: </b>"
                                + partenzaReale;
                        modelTrendTrain.setEffectiveDepartureTime(partenzaReale);
                        leftStation = true;
                    }
                    // The platform line is added only when either platform description is present,
                    // so both the HTML and the model skip it when both are null.
                    if (binario != null) {
                        app = app + "<br><b>Binario: </b>" + binario;
                        modelTrendTrain.setBinary(binario);
                    }
                    trendTrains.add(modelTrendTrain);
                    Spanned text = Html.fromHtml(app);
                    stopList.add(text);
                    cont++;
                }
                adapter = new AdapterTrendTrain(ParentActivity.getApplicationContext(), trendTrains);
                stops.setAdapter(adapter);
            }
            else {
                // When nothing could be parsed, both cards are hidden and a blocking alert leads
                // the user back out of the activity.
                cardLayout.setVisibility(View.GONE);
                cardLayoutLate.setVisibility(View.GONE);
                openAlert(ParentActivity.getCurrentFocus(), "Treno non trovato");
            }
        }
    }

    /**
     * Method that search train on database
     * @param numberTrain : number of train
     * @param typeTrain : type of train
     * @return boolean value
     */
    private boolean checkExistRecents(String numberTrain, String typeTrain) {
        // Reads the whole table and checks every row, so the result is true when any row matches
        // both the number and the type.
        boolean exist = false;
        Recents recents = new Recents(ParentActivity.getApplicationContext());
        recents.openToRead();
        String query = "SELECT * FROM treniRecentiCercaTreno";
        Cursor cursor = recents.query(query);
        while(cursor.moveToNext()) {
            if(numberTrain.equals(cursor.getString(cursor.getColumnIndex("numerotreno"))) && typeTrain.equals(cursor.getString(cursor.getColumnIndex("tipotreno")))) {
                exist = true;
            }
        }
        cursor.close();
        recents.close();
        return exist;
    }

    /**
     * Method that return normalize type of train
     * @param train : train category as received from the API
     * @return string value : INTERCITY, FRECCIA BIANCA, FRECCIA ROSSA, FRECCIA ARGENTO, REGIONALE,
     * otherwise the given value unchanged
     */
    private String getTypeTrain(String train) {
        // The checks run in this order and the first match wins, so any value containing "IC"
        // becomes INTERCITY even if it holds another code; for example, "ES* FR 9500" gives
        // FRECCIA ROSSA.
        if (train.contains("IC"))
            train = "INTERCITY";
        else if (train.contains("ES* FB"))
            train = "FRECCIA BIANCA";
        else if (train.contains("ES* FR"))
            train = "FRECCIA ROSSA";
        else if (train.contains("ES* FA"))
            train = "FRECCIA ARGENTO";
        else if (train.contains("REG"))
            train = "REGIONALE";
        return train;
    }


    /**
     * Hides the header cards as the list scrolls: their translation follows the scroll distance
     * and is clamped between -cardHeight and 0.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (cardLayout != null) {
            // The extra 15 pixels let the cards move fully off screen; for example, a 200-pixel
            // card gives 215.
            int cardHeight = cardLayout.getHeight() + 15;
            if (dragging || scrollY < cardHeight) {
                // On the first event of a drag, the base offset is moved to the current scroll
                // only when the card is partly shown and the list is scrolled past it, so the card
                // moves from where it was.
                if (firstScroll) {
                    float currentHeaderTranslationY = ViewHelper.getTranslationY(cardLayout);
                    if (-cardHeight < currentHeaderTranslationY && cardHeight < scrollY)
                        mBaseTranslationY = scrollY;
                }
                // With cardHeight 215 and a base of 0, scrollY 100 gives -100, and scrollY 300 is
                // clamped to -215.
                float headerTranslationY = ScrollUtils.getFloat(
                        -(scrollY - mBaseTranslationY), -cardHeight, 0);
                // Any running snap animation is cancelled first so it doesn't fight the direct
                // translation, and both cards are moved to the same offset to stay together.
                ViewPropertyAnimator.animate(cardLayout).cancel();
                ViewPropertyAnimator.animate(cardLayoutLate).cancel();
                ViewHelper.setTranslationY(cardLayout, headerTranslationY);
                ViewHelper.setTranslationY(cardLayoutLate, headerTranslationY);
            }
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // The base is reset so the next drag starts its offset from zero.
        mBaseTranslationY = 0;
        float headerTranslationY = ViewHelper.getTranslationY(cardLayout);
        if (cardLayout != null) {
            // This margin is 30 pixels, twice the one used while dragging, so a snapped-away card
            // sits farther off screen.
            int cardHeight = cardLayout.getHeight() + 30;
            // Once the list is scrolled past the card, lifting the finger snaps both cards fully
            // out on UP or fully back in on DOWN over 200 ms; nothing happens if they are already
            // in place.
            if (scrollState == ScrollState.UP) {
                if (cardHeight < stops.getCurrentScrollY() && headerTranslationY != -cardHeight) {
                    ViewPropertyAnimator.animate(cardLayout).cancel();
                    ViewPropertyAnimator.animate(cardLayout).translationY(-cardHeight).setDuration(200).start();
                    ViewPropertyAnimator.animate(cardLayoutLate).cancel();
                    ViewPropertyAnimator.animate(cardLayoutLate).translationY(-cardHeight).setDuration(200).start();
                }
            } else if (scrollState == ScrollState.DOWN) {
                if (cardHeight < stops.getCurrentScrollY() && headerTranslationY != 0) {
                    ViewPropertyAnimator.animate(cardLayout).cancel();
                    ViewPropertyAnimator.animate(cardLayout).translationY(0).setDuration(200).start();
                    ViewPropertyAnimator.animate(cardLayoutLate).cancel();
                    ViewPropertyAnimator.animate(cardLayoutLate).translationY(0).setDuration(200).start();
                }
            }
        }
    }
}
