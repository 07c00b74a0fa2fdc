/*
 * Hands out dynamic proxies over the Room DAOs of DatabaseHolder's database. Every call on a proxy
 * passes each argument through encrypted, invokes the real DAO with the results, and passes
 * whatever the DAO returns through decrypted, so the caller's own entities and lists are left as
 * they were. The key is loaded or made once under the class lock and then cached. Each stored
 * value is the Base64 text of a fresh 12-byte IV followed by the GCM ciphertext and its 16-byte
 * tag.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.EncryptionMark;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.NeedEncryption;
import com.bytedance.ttgame.module.database.api.SdkDatabase;
import com.bytedance.ttgame.module.database.api.UserInfoDao;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * The DAOs of the SDK database whose entities keep columns encrypted (NeedEncryption). Each DAO
 * handed out wraps Room's: an entity given to it is stored as a copy whose NeedEncryption text
 * fields are encrypted and whose EncryptionMark field is set; an entity it gives back (alone, in a
 * list or in a LiveData) has them decrypted. Rows stored unencrypted (EncryptionMark false) are
 * given back as they are. The cipher is AES-GCM with a key made on first use and kept in the app's
 * private preferences.
 */
public class DaoFactory {
    private static final String TAG = "gsdk_db";
    /**
     * Name of the private preferences file that holds the key, which is stored under KEY_NAME as
     * Base64.
     */
    private static final String KEY_SP = "gsdk_db_cipher";
    private static final String KEY_NAME = "key";
    /**
     * encrypt writes exactly this many IV bytes first and decrypt reads exactly this many back, so
     * changing it makes every stored value unreadable.
     */
    private static final int IV_LENGTH = 12;
    /**
     * 128 bits is a 16-byte authentication tag, which the cipher appends after the ciphertext.
     */
    private static final int TAG_BITS = 128;
    /**
     * Null until key() first runs; volatile, so the double-checked lock in key() hands other
     * threads a fully built key.
     */
    private static volatile SecretKey key;

    private DaoFactory() {
    }

    /**
     * Each call builds a new proxy over the database's DAO; nothing is cached between calls.
     */
    public static UserInfoDao userInfoDao() {
        return wrap(UserInfoDao.class, database().userInfoDao());
    }

    public static FusionUserInfoDao fusionUserInfoDao() {
        return wrap(FusionUserInfoDao.class, database().loadFusionUserInfoDao());
    }

    private static SdkDatabase database() {
        return DatabaseHolder.getInstance().getDatabase();
    }

    @SuppressWarnings("unchecked")
    private static <T> T wrap(Class<T> daoClass, T dao) {
        return (T) Proxy.newProxyInstance(daoClass.getClassLoader(), new Class<?>[]{daoClass},
                (proxy, method, args) -> {
                    // equals, hashCode and toString go straight to the real DAO, so none of their
                    // arguments is copied or encrypted.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(dao, args);
                    }
                    // A fresh array keeps the caller's array untouched; a method without
                    // parameters gets null args, which stays null.
                    Object[] stored = args == null ? null : new Object[args.length];
                    if (args != null) {
                        for (int i = 0; i < args.length; i++) {
                            // Entities and lists of them are replaced by encrypted copies, while
                            // strings, ids and other plain values come back as they are.
                            stored[i] = encrypted(args[i]);
                        }
                    }
                    try {
                        // A method that returns nothing gives null, which decrypted hands back
                        // unchanged.
                        return decrypted(method.invoke(dao, stored));
                    } catch (InvocationTargetException e) {
                        // Rethrows the DAO's own exception instead of the reflection wrapper. A
                        // checked exception from encrypted or decrypted reaches the caller wrapped
                        // in UndeclaredThrowableException unless the DAO method declares it.
                        throw e.getCause();
                    }
                });
    }

    private static boolean isEncryptedEntity(Object value) {
        // Null is never an entity, so null arguments and results pass through both directions.
        return value != null && value.getClass().isAnnotationPresent(NeedEncryption.class);
    }

    /** A copy of an entity (or a list of them) with its NeedEncryption fields encrypted. */
    private static Object encrypted(Object value) throws GeneralSecurityException, ReflectiveOperationException {
        // Lists are rebuilt item by item so the caller's list is not altered; arrays and other
        // collections pass through as they are.
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(encrypted(item));
            }
            return list;
        }
        if (!isEncryptedEntity(value)) {
            return value;
        }
        // The entity needs a no-argument constructor; without one this throws a reflection
        // exception and the DAO call fails.
        Object copy = value.getClass().getDeclaredConstructor().newInstance();
        boolean alreadyEncrypted = false;
        for (Field field : fields(value.getClass())) {
            field.set(copy, field.get(value));
            if (field.isAnnotationPresent(EncryptionMark.class)) {
                alreadyEncrypted = field.getBoolean(value);
            }
        }
        // An entity already marked encrypted is stored as a plain copy, so ciphertext is never
        // encrypted a second time.
        if (alreadyEncrypted) {
            return copy;
        }
        // Example: an entity with a NeedEncryption token "abc" and the mark false becomes a copy
        // whose token is Base64 ciphertext and whose mark is true, while the original keeps "abc".
        // Null and non-String fields are stored as given.
        for (Field field : fields(value.getClass())) {
            if (field.isAnnotationPresent(NeedEncryption.class) && field.getType() == String.class
                    && field.get(copy) != null) {
                field.set(copy, encrypt((String) field.get(copy)));
            } else if (field.isAnnotationPresent(EncryptionMark.class)) {
                // The mark is set to true only here, which is how decrypted tells these rows from
                // plain ones.
                field.setBoolean(copy, true);
            }
        }
        return copy;
    }

    /** The entity (or the list of them, or the LiveData of either) with its fields decrypted. */
    private static Object decrypted(Object value) throws GeneralSecurityException, ReflectiveOperationException {
        // The MediatorLiveData decrypts each value the source emits, and only receives them while
        // it has an active observer.
        if (value instanceof LiveData) {
            LiveData<?> source = (LiveData<?>) value;
            MediatorLiveData<Object> result = new MediatorLiveData<>();
            result.addSource(source, item -> {
                try {
                    result.setValue(decrypted(item));
                } catch (Exception e) {
                    Timber.tag(TAG).e(e, "cannot decrypt a row");
                    // A row that fails to decrypt is logged and emitted as read, still encrypted,
                    // so the observer still gets the update.
                    result.setValue(item);
                }
            });
            return result;
        }
        if (value instanceof List) {
            // Items are decrypted in place and the same list is returned.
            for (Object item : (List<?>) value) {
                decrypted(item);
            }
            return value;
        }
        if (!isEncryptedEntity(value)) {
            return value;
        }
        Field mark = null;
        for (Field field : fields(value.getClass())) {
            if (field.isAnnotationPresent(EncryptionMark.class)) {
                mark = field;
            }
        }
        if (mark == null || !mark.getBoolean(value)) {
            return value;
        }
        for (Field field : fields(value.getClass())) {
            if (field.isAnnotationPresent(NeedEncryption.class) && field.getType() == String.class
                    && field.get(value) != null) {
                // Text that is not valid Base64, or that fails the GCM tag check, throws here and
                // ends the whole DAO call.
                field.set(value, decrypt((String) field.get(value)));
            }
        }
        // Clearing the mark keeps the object consistent: handed back to a proxy, it is encrypted
        // afresh instead of being stored as if it were already encrypted.
        mark.setBoolean(value, false);
        return value;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to, but not including, Object, skipping static fields and making
        // each field accessible; subclass fields come first.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static String encrypt(String plain) throws GeneralSecurityException {
        // A new random IV on every call means the same text never gives the same stored value, so
        // queries cannot match encrypted columns by value. Example: 5 UTF-8 bytes give 12 + 5 + 16
        // = 33 bytes, which is 44 Base64 characters.
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    static String decrypt(String stored) throws GeneralSecurityException {
        // The decoded input must hold the 12 IV bytes and the 16 tag bytes; shorter or altered
        // input, or input sealed under another key, throws instead of giving text.
        byte[] in = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKey key() throws GeneralSecurityException {
        // The first caller loads or creates the key under the class lock, and later callers read
        // the cached field without locking.
        if (key == null) {
            synchronized (DaoFactory.class) {
                if (key == null) {
                    Context context = ModuleManager.INSTANCE.getAppContext();
                    SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
                    String saved = sp.getString(KEY_NAME, null);
                    // A saved key is rebuilt from its Base64 bytes; if the preferences are
                    // cleared, a new key is made and rows sealed under the old key no longer
                    // decrypt.
                    if (saved != null) {
                        key = new SecretKeySpec(Base64.decode(saved, Base64.NO_WRAP), "AES");
                    } else {
                        KeyGenerator generator = KeyGenerator.getInstance("AES");
                        generator.init(256);
                        key = generator.generateKey();
                        // commit writes synchronously, so the key is on disk before any value
                        // sealed with it can be stored.
                        sp.edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP))
                                .commit();
                    }
                }
            }
        }
        return key;
    }
}
