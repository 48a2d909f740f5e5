package typetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TypeTokenTest {

    @Test
    public void capturesTheGenericTypeForGson() {
        TypeToken<List<Integer>> token = new TypeToken<List<Integer>>() {};
        assertEquals(List.class, token.rawType);
        assertEquals("java.util.List<java.lang.Integer>", token.toString());
        List<Integer> parsed = new Gson().fromJson("[1,2,3]", token.type);
        assertEquals(Arrays.asList(1, 2, 3), parsed);
    }

    @Test
    public void bothConstructorsGiveEqualTokens() {
        TypeToken<Map<String, Object>> captured = new TypeToken<Map<String, Object>>() {};
        TypeToken<?> given = new TypeToken<>(captured.type);
        assertEquals(captured, given);
        assertEquals(captured.hashCode(), given.hashCode());
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void aSubclassWithoutTypeArgumentIsRefused() {
        assertThrows(RuntimeException.class, () -> new TypeToken() {});
        assertThrows(NullPointerException.class, () -> new TypeToken<>(null));
    }
}
