package typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Holds a generic {@link Type} together with its raw type.
 */
public class TypeToken<T> {
   /**
    * The represented type.
    */
   public final Type type;

   /**
    * The raw type, calculated on creation.
    */
   public final Class<? super T> rawType;

   /**
    * The hash code of the type, calculated on creation.
    */
   public final int hash;

   /**
    * Creates a new {@link TypeToken} representing the type of the generic argument.
    * 
    * <p>Must be called through an anonymous subclass that declares the type argument. See the following example:
    * 
    * <pre>{@code TypeToken<Map<String, Object>> token = new TypeToken<Map<String, Object>>() {};}</pre>
    */
   public TypeToken() {
      // getGenericSuperclass returns a plain Class when no type argument is declared, and the
      // ParameterizedType cast below would then throw ClassCastException.
      Type superClass = getClass().getGenericSuperclass();

      if (superClass instanceof Class<?>) { // the subclass declares no type argument
         throw new RuntimeException("Missing type parameter.");
      }

      // the index is zero because TypeToken declares only one type parameter, so the first type argument must be the desired type
      type = $Gson$Types.canonicalize(((ParameterizedType) superClass).getActualTypeArguments()[0]);
      // Unchecked cast. For a canonical Map<String, Object>, getRawType yields Map.class.
      rawType = (Class<? super T>) $Gson$Types.getRawType(type);
      // The type is final, so the hash is computed once and reused by hashCode.
      hash = type.hashCode();
   }

   @Override
   public final boolean equals(Object obj) {
      // Compares canonical types, so a token from either constructor equals another for the same
      // type.
      return obj instanceof TypeToken && $Gson$Types.equals(type, ((TypeToken<?>) obj).type);
   }

   @Override
   public final int hashCode() {
      return hash;
   }

   @Override
   public final String toString() {
      return $Gson$Types.typeToString(type);
   }

   /**
    * Creates a new {@link TypeToken} representing the given {@link Type}.
    */
   public TypeToken(Type type) {
      // A null type fails here with NullPointerException before canonicalizing.
      Objects.requireNonNull(type);

      // Canonicalized as in the no-argument constructor, so equals and hash agree across both
      // forms.
      this.type = $Gson$Types.canonicalize(type);
      rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
      hash = this.type.hashCode();
   }
}
