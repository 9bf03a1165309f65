/*
 * Unit tests that feed literal JSON to each parser and check that the model getters return the
 * fields unchanged, nulls included. They also fix the behaviour on edge inputs: an empty array
 * gives an empty board, an object where a board array is expected throws IllegalStateException,
 * the JSON literal null gives a null run or station, and non-JSON text throws JsonSyntaxException.
 * Each test builds its own parser, so the tests share no state.
 */
package com.ralvonix.core;

import com.google.gson.JsonSyntaxException;
import com.ralvonix.model.AndamentoTreno;
import com.ralvonix.model.ArriviModel;
import com.ralvonix.model.DaA;
import com.ralvonix.model.DettagliStazione;
import com.ralvonix.model.Fermate;
import com.ralvonix.model.InfoTreni;
import com.ralvonix.model.Vehicles;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ParsingJsonTest {

    @Test
    public void solutionsMapToTheirTrains() throws Exception {
        // One solution with two legs; only the second leg is checked, where the category is an
        // empty string rather than absent.
        DaA daA = new ParsingJsonDaA().parse("{\"origine\":\"TORINO PORTA NUOVA\",\"destinazione\":\"ROMA TERMINI\",\"soluzioni\":["
                + "{\"durata\":\"04:20\",\"vehicles\":[{\"origine\":\"TORINO PORTA NUOVA\",\"destinazione\":\"MILANO CENTRALE\","
                + "\"orarioPartenza\":\"2027-01-15T05:50:00\",\"orarioArrivo\":\"2027-01-15T06:45:00\",\"categoriaDescrizione\":\"Intercity\",\"numeroTreno\":\"601\"},"
                + "{\"origine\":\"MILANO CENTRALE\",\"destinazione\":\"ROMA TERMINI\",\"orarioPartenza\":\"2027-01-15T07:00:00\","
                + "\"orarioArrivo\":\"2027-01-15T10:10:00\",\"categoriaDescrizione\":\"\",\"numeroTreno\":\"9515\"}]}]}");
        assertEquals("04:20", daA.getSoluzioni().get(0).getDurata());
        Vehicles second = daA.getSoluzioni().get(0).getVehicles().get(1);
        assertEquals("MILANO CENTRALE", second.getOrigine());
        assertEquals("ROMA TERMINI", second.getDestinazione());
        assertEquals("2027-01-15T07:00:00", second.getOrarioPartenza());
        assertEquals("2027-01-15T10:10:00", second.getOrarioArrivo());
        // An empty category must stay "" and not become null.
        assertEquals("", second.getCategoriaDescrizione());
        assertEquals("9515", second.getNumeroTreno());
    }

    @Test
    public void boardRowsMapInOrderAndOnlyAnArrayIsABoard() throws Exception {
        // The second row carries only numeroTreno, so a partial row must still parse.
        List<ArriviModel> board = new ParsingJsonArrivi().parse("[{\"numeroTreno\":9515,\"compNumeroTreno\":\"ES* FR 9515\","
                + "\"origine\":\"MILANO CENTRALE\",\"destinazione\":\"ROMA TERMINI\",\"orarioPartenza\":1797404400000,\"orarioArrivo\":1797404400000,"
                + "\"binarioProgrammatoPartenzaDescrizione\":\"12\",\"binarioEffettivoPartenzaDescrizione\":\"13\","
                + "\"binarioProgrammatoArrivoDescrizione\":null,\"binarioEffettivoArrivoDescrizione\":null},{\"numeroTreno\":601}]");
        assertEquals(2, board.size());
        ArriviModel first = board.get(0);
        // numeroTreno is a long; the int literal widens, so the two values are compared as
        // numbers.
        assertEquals(9515, first.getNumeroTreno());
        assertEquals("ES* FR 9515", first.getCompNumeroTreno());
        assertEquals("MILANO CENTRALE", first.getOrigine());
        assertEquals("ROMA TERMINI", first.getDestinazione());
        // Both times are set equal in the input, and only the departure time is checked.
        assertEquals(1797404400000L, first.getOrarioPartenza());
        assertEquals("12", first.getBinarioProgrammatoPartenzaDescrizione());
        assertEquals("13", first.getBinarioEffettivoPartenzaDescrizione());
        // A JSON null platform must reach the getter as null.
        assertNull(first.getBinarioProgrammatoArrivoDescrizione());
        assertEquals(601, board.get(1).getNumeroTreno());
        // An empty array must give an empty list, not null.
        assertTrue(new ParsingJsonArrivi().parse("[]").isEmpty());
        try {
            new ParsingJsonArrivi().parse("{}");
            // Reached only when parse returns normally; as an AssertionError it is not caught by
            // the IllegalStateException handler, so the test fails.
            throw new AssertionError("an object is no board");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void runMapsItsStopsAndANullRunIsNoTrain() throws Exception {
        // partenza_teorica is sent as a JSON number but is a String field, and the test expects it
        // back as the digits "1797404400000".
        AndamentoTreno run = new ParsingJsonAndamentoTreno().parse("{\"numeroTreno\":9515,\"compNumeroTreno\":\"ES* FR 9515\","
                + "\"origineZero\":\"MILANO CENTRALE\",\"destinazioneZero\":\"ROMA TERMINI\",\"orarioPartenzaZero\":1797404400000,"
                + "\"orarioArrivoZero\":1797415800000,\"ritardo\":4,\"fermate\":[{\"id\":\"S01700\",\"stazione\":\"MILANO CENTRALE\","
                + "\"programmata\":1797404400000,\"effettiva\":null,\"partenzaReale\":1797404640000,\"arrivo_teorico\":null,"
                + "\"partenza_teorica\":1797404400000,\"binarioProgrammatoPartenzaDescrizione\":\"12\",\"binarioProgrammatoArrivoDescrizione\":null}]}");
        assertEquals(9515, run.getNumeroTreno());
        assertEquals("ES* FR 9515", run.getCompNumeroTreno());
        assertEquals("MILANO CENTRALE", run.getOrigineZero());
        assertEquals("ROMA TERMINI", run.getDestinazioneZero());
        assertEquals(1797404400000L, run.getOrarioPartenzaZero());
        assertEquals(1797415800000L, run.getOrarioArrivoZero());
        assertEquals(4, run.getRitardo());
        Fermate stop = run.getFermate().get(0);
        assertEquals("S01700", stop.getId());
        assertEquals("MILANO CENTRALE", stop.getStazione());
        // The boxed Long fields are compared as objects, so a null here fails the assertion
        // instead of throwing on unboxing.
        assertEquals(Long.valueOf(1797404400000L), stop.getProgrammata());
        assertNull(stop.getEffettiva());
        // partenzaReale is 240000 ms, four minutes, after the planned 1797404400000, which matches
        // ritardo 4.
        assertEquals(Long.valueOf(1797404640000L), stop.getPartenzaReale());
        assertNull(stop.getArrivo_teorico());
        assertEquals("1797404400000", stop.getPartenza_teorica());
        assertEquals("12", stop.getBinarioProgrammatoPartenzaDescrizione());
        assertNull(stop.getBinarioProgrammatoArrivoDescrizione());

        // The JSON literal null, which TabActivitySoluzioni returns when no origin code matches,
        // must parse to a null run.
        assertNull(new ParsingJsonAndamentoTreno().parse("null"));
        try {
            // Plain text that is not JSON must raise JsonSyntaxException rather than return null.
            new ParsingJsonAndamentoTreno().parse("Did not work!");
            throw new AssertionError("not JSON");
        } catch (JsonSyntaxException expected) {
        }
    }

    @Test
    public void stationDetailsMap() throws Exception {
        DettagliStazione station = new ParsingJsonDettagliStazione().parse("{\"codReg\":1,\"codStazione\":\"S01700\","
                + "\"codiceStazione\":\"S01700\",\"esterno\":false,\"lat\":45.486347,\"lon\":9.204528,\"localita\":{\"nomeLungo\":\"MILANO CENTRALE\"},"
                + "\"mappaCitta\":{\"urlImagePinpoint\":\"\"},\"nomeCitta\":\"MILANO\",\"tipoStazione\":1,\"pstaz\":[],\"dettZoomStaz\":[]}");
        assertEquals("S01700", station.getCodStazione());
        // codReg is boxed, so intValue is needed to compare it with an int.
        assertEquals(1, station.getCodReg().intValue());
        // A delta of 0 demands exactly the double parsed from the text.
        assertEquals(45.486347, station.getLat(), 0);
        assertEquals(9.204528, station.getLon(), 0);
        assertEquals("MILANO", station.getNomeCitta());
        // Localita and MappaCitta have no fields, so only their presence can be checked.
        assertNotNull(station.getLocalita());
        assertNotNull(station.getMappaCitta());
        // An empty pstaz array must give an empty list, not null.
        assertTrue(station.getPstaz().isEmpty());
        assertNull(new ParsingJsonDettagliStazione().parse("null"));
    }

    @Test
    public void trainInfoRowsMapAndKeepNulls() throws Exception {
        // previousTrattaType is sent as the string "0" while trattaType is a number, and the
        // array's second element is a JSON null.
        List<InfoTreni> rows = new ParsingJsonInfoTreni().parse("[{\"id\":\"S01700\",\"stazione\":\"MILANO CENTRALE\","
                + "\"first\":true,\"last\":false,\"stazioneCorrente\":true,\"partenzaReale\":true,\"arrivoReale\":false,"
                + "\"actualFermataType\":1,\"trattaType\":0,\"previousTrattaType\":\"0\",\"fermata\":{\"id\":\"S01700\"},\"orientamento\":[]},null]");
        assertEquals(2, rows.size());
        InfoTreni first = rows.get(0);
        assertEquals("S01700", first.getId());
        assertEquals("MILANO CENTRALE", first.getStazione());
        assertTrue(first.getFirst());
        assertFalse(first.getLast());
        assertTrue(first.getStazioneCorrente());
        assertTrue(first.getPartenzaReale());
        assertEquals(1, first.getActualFermataType().intValue());
        assertEquals("0", first.getPreviousTrattaType());
        assertNotNull(first.getFermata());
        // A null array element stays a null entry, so the list keeps both positions and callers
        // must check each row before using it.
        assertNull(rows.get(1));
    }
}
