/*
 * Stand-in for the ViaggiaTreno timetable service, which can't be reached here. A JDK-only HTTP
 * server on 127.0.0.1 port 80 that answers the four calls the app makes, each computed from
 * timetable.txt beside it and from the asked date and time, in this machine's time zone.
 * Tests start it themselves; alone it runs from the project's root with
 * `java stubs/viaggiatreno/ViaggiaTreno.java`, and the hosts file beside it points
 * www.viaggiatreno.it at it.
 */
package viaggiatreno;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ViaggiaTreno {

    private static final String BASE = "/viaggiatrenonew/resteasy/viaggiatreno/";
    private static final String TIMETABLE = "stubs/viaggiatreno/timetable.txt";
    private static final int CHANGE_MINUTES = 5;
    private static HttpServer server;

    /** One stop: its station, its minute from the run's midnight (past 1440 on the next day) and its platform. */
    static class Stop {
        String code;
        int minute;
        String platform;
    }

    static class Train {
        int number;
        String label;
        String category;
        int delay;
        List<Stop> stops = new ArrayList<>();

        int indexOf(String code) {
            for (int i = 0; i < stops.size(); i++)
                if (stops.get(i).code.equals(code))
                    return i;
            return -1;
        }
    }

    private final Map<String, String> stations = new LinkedHashMap<>();
    private final List<Train> trains = new ArrayList<>();
    private final ZoneId zone = ZoneId.systemDefault();

    ViaggiaTreno(List<String> timetable) {
        for (String line : timetable) {
            if (line.startsWith("#") || line.trim().isEmpty())
                continue;
            if (line.startsWith("S")) {
                stations.put(line.substring(0, 6), line.substring(7));
                continue;
            }
            String[] fields = line.split("\\|");
            Train train = new Train();
            train.number = Integer.parseInt(fields[0]);
            train.label = fields[1];
            train.category = fields[2];
            train.delay = Integer.parseInt(fields[3]);
            for (int i = 4; i < fields.length; i++) {
                String[] stop = fields[i].split(" ");
                Stop s = new Stop();
                s.code = stop[0];
                String[] time = stop[1].split(":");
                s.minute = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
                s.platform = stop[2];
                train.stops.add(s);
            }
            trains.add(train);
        }
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        ViaggiaTreno service = new ViaggiaTreno(Files.readAllLines(Paths.get(TIMETABLE), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext(BASE, service::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("ViaggiaTreno stand-in on http://127.0.0.1:80" + BASE);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] call = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
        String body = null;
        String type = "application/json";
        switch (call[0]) {
            case "soluzioniViaggioNew":
                // Only the date of the asked date and time is kept, so every solution of that day
                // is listed whatever its hour, while the real service answers with solutions from
                // the asked time on.
                body = json(solutions(code(call[1]), code(call[2]), LocalDateTime.parse(call[3],
                        DateTimeFormatter.ofPattern("y-M-d'T'H:m:s")).toLocalDate()));
                break;
            case "partenze":
            case "arrivi":
                body = json(board(code(call[1]), askedTime(call[2]), call[0].equals("partenze")));
                break;
            case "cercaNumeroTrenoTrenoAutocomplete":
                body = autocomplete(call[1]);
                type = "text/plain";
                break;
            case "andamentoTreno":
                Train train = train(call[2]);
                if (train != null && train.stops.get(0).code.equals(code(call[1])))
                    body = json(run(train, LocalDate.now(zone), System.currentTimeMillis()));
                break;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "S01700", "1700" and "01700" all name S01700. */
    static String code(String station) {
        String digits = station.replaceAll("\\D", "");
        return digits.isEmpty() ? station : String.format("S%05d", Integer.parseInt(digits));
    }

    /**
     * The date text the app sends, as "Wed Dec 16 2026 20:14:00 GMT+0100", with the zone written
     * "GMT", "+0100", "GMT+0100" or "GMT+01:00".
     */
    static long askedTime(String text) {
        String[] parts = text.trim().split(" ", 6);
        LocalDateTime time = LocalDateTime.parse(String.join(" ", parts[0], parts[1], parts[2], parts[3], parts[4]),
                DateTimeFormatter.ofPattern("EEE MMM dd yyyy HH:mm:ss", Locale.ENGLISH));
        String offset = parts.length > 5 ? parts[5].replace("GMT", "").trim() : "";
        return time.toInstant(offset.isEmpty() ? ZoneOffset.UTC : ZoneOffset.of(offset)).toEpochMilli();
    }

    private Train train(String number) {
        for (Train train : trains)
            if (String.valueOf(train.number).equals(number))
                return train;
        return null;
    }

    private long millis(LocalDate day, int minute) {
        return day.atStartOfDay().plusMinutes(minute).atZone(zone).toInstant().toEpochMilli();
    }

    private String dateTime(LocalDate day, int minute) {
        return day.atStartOfDay().plusMinutes(minute).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    /** The direct trains and the pairs with one change that leave from on that day. */
    Map<String, Object> solutions(String from, String to, LocalDate day) {
        List<List<Object[]>> found = new ArrayList<>();
        for (Train first : trains) {
            int board = first.indexOf(from);
            if (board < 0)
                continue;
            int alight = first.indexOf(to);
            if (alight > board) {
                List<Object[]> legs = new ArrayList<>();
                legs.add(new Object[]{first, board, alight});
                found.add(legs);
                continue;
            }
            // With a change: the first train that goes on from a later stop of this one, in time
            List<Object[]> best = null;
            for (Train second : trains) {
                int end = second.indexOf(to);
                if (second == first || end < 0 || second.indexOf(from) >= 0)
                    continue;
                for (int change = board + 1; change < first.stops.size(); change++) {
                    int start = second.indexOf(first.stops.get(change).code);
                    if (start >= 0 && start < end
                            && second.stops.get(start).minute >= first.stops.get(change).minute + CHANGE_MINUTES
                            && (best == null || second.stops.get(start).minute < minute(best.get(1), 1))) {
                        best = new ArrayList<>();
                        best.add(new Object[]{first, board, change});
                        best.add(new Object[]{second, start, end});
                    }
                }
            }
            if (best != null)
                found.add(best);
        }
        found.sort(Comparator.comparingInt(legs -> minute(legs.get(0), 1)));
        List<Object> soluzioni = new ArrayList<>();
        for (List<Object[]> legs : found) {
            List<Object> vehicles = new ArrayList<>();
            for (Object[] leg : legs) {
                Train train = (Train) leg[0];
                Map<String, Object> vehicle = new LinkedHashMap<>();
                vehicle.put("origine", stations.get(train.stops.get((Integer) leg[1]).code));
                vehicle.put("destinazione", stations.get(train.stops.get((Integer) leg[2]).code));
                vehicle.put("orarioPartenza", dateTime(day, minute(leg, 1)));
                vehicle.put("orarioArrivo", dateTime(day, minute(leg, 2)));
                vehicle.put("categoriaDescrizione", train.category);
                vehicle.put("numeroTreno", String.valueOf(train.number));
                vehicles.add(vehicle);
            }
            int minutes = minute(legs.get(legs.size() - 1), 2) - minute(legs.get(0), 1);
            Map<String, Object> soluzione = new LinkedHashMap<>();
            soluzione.put("durata", String.format("%02d:%02d", minutes / 60, minutes % 60));
            soluzione.put("vehicles", vehicles);
            soluzioni.add(soluzione);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("origine", stations.get(from));
        answer.put("destinazione", stations.get(to));
        answer.put("soluzioni", soluzioni);
        return answer;
    }

    private static int minute(Object[] leg, int index) {
        return ((Train) leg[0]).stops.get((Integer) leg[index]).minute;
    }

    /** The trains leaving (or arriving at) the station in the 24 hours from the asked time, in time order. */
    List<Map<String, Object>> board(String station, long asked, boolean departures) {
        List<Map<String, Object>> board = new ArrayList<>();
        LocalDate askedDay = Instant.ofEpochMilli(asked).atZone(zone).toLocalDate();
        for (Train train : trains) {
            int index = train.indexOf(station);
            if (index < 0 || index == (departures ? train.stops.size() - 1 : 0))
                continue;
            Stop stop = train.stops.get(index);
            for (int days = -1; days <= 1; days++) {
                long time = millis(askedDay.plusDays(days), stop.minute);
                if (time < asked || time >= asked + 24 * 3600 * 1000L)
                    continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("numeroTreno", train.number);
                row.put("compNumeroTreno", train.label + " " + train.number);
                row.put("origine", stations.get(train.stops.get(0).code));
                row.put("destinazione", stations.get(train.stops.get(train.stops.size() - 1).code));
                row.put("orarioPartenza", time);
                row.put("orarioArrivo", time);
                row.put("binarioProgrammatoPartenzaDescrizione", departures ? stop.platform : null);
                row.put("binarioEffettivoPartenzaDescrizione", null);
                row.put("binarioProgrammatoArrivoDescrizione", departures ? null : stop.platform);
                row.put("binarioEffettivoArrivoDescrizione", null);
                board.add(row);
            }
        }
        board.sort(Comparator.comparingLong(row -> (Long) row.get("orarioPartenza")));
        return board;
    }

    /** One line per train with that number: "9515 - MILANO CENTRALE|9515-S01700". */
    String autocomplete(String number) {
        Train train = train(number);
        if (train == null)
            return "";
        String origin = train.stops.get(0).code;
        return train.number + " - " + stations.get(origin) + "|" + train.number + "-" + origin + "\n";
    }

    /** The train's run that starts on that day. A stop whose time plus the delay has passed gets its actual times. */
    Map<String, Object> run(Train train, LocalDate day, long now) {
        List<Object> fermate = new ArrayList<>();
        int last = train.stops.size() - 1;
        for (int i = 0; i <= last; i++) {
            Stop stop = train.stops.get(i);
            long time = millis(day, stop.minute);
            // Every stop gets the train's fixed delay from the timetable file, where the real
            // service reports the delay the train actually has as it runs.
            Long actual = time + train.delay * 60000L <= now ? time + train.delay * 60000L : null;
            Map<String, Object> fermata = new LinkedHashMap<>();
            fermata.put("id", stop.code);
            fermata.put("stazione", stations.get(stop.code));
            fermata.put("programmata", time);
            fermata.put("effettiva", i > 0 ? actual : null);
            fermata.put("partenzaReale", i < last ? actual : null);
            fermata.put("arrivo_teorico", i > 0 ? time : null);
            fermata.put("partenza_teorica", i < last ? time : null);
            fermata.put("binarioProgrammatoPartenzaDescrizione", i < last ? stop.platform : null);
            fermata.put("binarioProgrammatoArrivoDescrizione", i > 0 ? stop.platform : null);
            fermate.add(fermata);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numeroTreno", train.number);
        answer.put("compNumeroTreno", train.label + " " + train.number);
        answer.put("origineZero", stations.get(train.stops.get(0).code));
        answer.put("destinazioneZero", stations.get(train.stops.get(last).code));
        answer.put("orarioPartenzaZero", millis(day, train.stops.get(0).minute));
        answer.put("orarioArrivoZero", millis(day, train.stops.get(last).minute));
        answer.put("ritardo", train.delay);
        answer.put("fermate", fermate);
        return answer;
    }

    /** Maps, lists, strings, numbers and null as JSON. */
    static String json(Object value) {
        if (value == null || value instanceof Number)
            return String.valueOf(value);
        if (value instanceof String)
            return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                out.append(out.length() == 0 ? "{" : ",").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        for (Object item : (List<?>) value)
            out.append(out.length() == 0 ? "[" : ",").append(json(item));
        return out.length() == 0 ? "[]" : out.append(']').toString();
    }
}
