/*
 * Checks Gson's TypeToken. An anonymous subclass captures List<Integer>, so Gson parses "[1,2,3]"
 * into Integers. A captured token and one from TypeToken.get on the same Type are equal with equal
 * hash codes. A raw anonymous subclass and a null Type are refused.
 */
package typetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TypeTokenTest {

    @Test
    public void capturesTheGenericTypeForGson() {
        TypeToken<List<Integer>> token = new TypeToken<List<Integer>>() {};
        assertEquals(List.class, token.getRawType());
        assertEquals("java.util.List<java.lang.Integer>", token.toString());
        // Passing the captured Type rather than List.class is what makes the elements Integers, so
        // the list can equal Arrays.asList(1, 2, 3).
        List<Integer> parsed = new Gson().fromJson("[1,2,3]", token.getType());
        assertEquals(Arrays.asList(1, 2, 3), parsed);
    }

    @Test
    public void bothConstructorsGiveEqualTokens() {
        TypeToken<Map<String, Object>> captured = new TypeToken<Map<String, Object>>() {};
        TypeToken<?> given = TypeToken.get(captured.getType());
        assertEquals(captured, given);
        assertEquals(captured.hashCode(), given.hashCode());
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void aSubclassWithoutTypeArgumentIsRefused() {
        // With no type argument there is nothing to capture, so construction throws.
        assertThrows(RuntimeException.class, () -> new TypeToken() {});
        assertThrows(NullPointerException.class, () -> TypeToken.get((Type) null));
    }
}
