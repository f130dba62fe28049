/*
 * Converts in both directions between org.json trees and plain Java Maps and Lists. The conversion
 * recurses through nested objects and arrays. fromJSONObject dispatches on a value's runtime type
 * to the _fromJSONObject overloads, and toMap and toList call back into it for every child.
 * fromMapValue does the same for the reverse path through toJSONObject. The two directions are not
 * symmetric: JSONObject.NULL becomes Java null, but a null map value becomes "" when written back.
 * So {"a": null} read and then written returns as {"a": ""}.
 */
package de.zalvaria.yabbin.extensions;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"SameReturnValue","unused"})
public class JSONObjectExtensions {

    // Each value goes through fromJSONObject, so nested objects become nested Maps. The key order
    // of the result follows HashMap, not the JSON text.
    public static Map<String, Object> toMap(JSONObject jsonobj) {
        HashMap<String, Object> map = CollectionLiterals.<String,
                Object>newHashMap();
        Iterator<String> keys = jsonobj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonobj.opt(key);
            Object _fromJSONObject = fromJSONObject(value);
            map.put(key, _fromJSONObject);
        }
        return map;
    }

    // i starts at -1 and is pre-incremented, so indexes 0 to l-1 are visited; an empty array gives
    // an empty list. The declared type is Object, but the value is always an ArrayList.
    public static Object toList(JSONArray array) {
        ArrayList<Object> list = CollectionLiterals.<Object>newArrayList();
        int i = -1;
        int l = array.length();
        while ((++i) < l) {
            Object value = array.opt(i);
            Object _fromJSONObject = fromJSONObject(value);
            list.add(_fromJSONObject);
        }
        return list;
    }

    protected static Object _fromJSONObject(JSONObject it) {
        return toMap(it);
    }

    protected static Object _fromJSONObject(JSONArray it) {
        return toList(it);
    }

    // Replaces the JSONObject.NULL sentinel with Java null; strings, numbers and booleans pass
    // through unchanged.
    protected static Object _fromJSONObject(Object it) {
        boolean _equals = Objects.equal(it, JSONObject.NULL);
        if (_equals) {
            return null;
        } else {
            return it;
        }
    }

    // Every entry's value is converted by fromMapValue before it is put. The checked JSONException
    // that put can throw is rethrown through sneakyThrow, so callers receive it without a declared
    // throws clause.
    public static JSONObject toJSONObject(final Map<String, Object> map) {
        JSONObject _xblockexpression = null;
        {
            final JSONObject jsonObject = new JSONObject();
            Set<String> _keySet = map.keySet();
            final Procedures.Procedure1<String> _function = new Procedures.Procedure1<String>() {
                public void apply(final String key) {
                    try {
                        Object _get = map.get(key);
                        Object _fromMapValue = JSONObjectExtensions.fromMapValue(_get);
                        jsonObject.put(key, _fromMapValue);
                    } catch (Throwable _e) {
                        throw Exceptions.sneakyThrow(_e);
                    }
                }
            };
            IterableExtensions.<String>forEach(_keySet, _function);
            _xblockexpression = (jsonObject);
        }
        return _xblockexpression;
    }

    protected static Object _fromMapValue(Map<String, Object> it) {
        return toJSONObject(it);
    }

    // Map elements go straight to toJSONObject. Every other element goes back through
    // fromMapValue, so a nested List becomes a nested JSONArray and a null element becomes "".
    protected static Object _fromMapValue(List<Object> it) {
        final Functions.Function1<Object, Object> _function = new Functions.Function1<Object, Object>() {
            public Object apply(final Object e) {
                Object _switchResult = null;
                boolean _matched = false;
                if (!_matched) {
                    if (e instanceof Map) {
                        _matched=true;
                        _switchResult = toJSONObject(((Map<String, Object>)e));
                    }
                }
                if (!_matched) {
                    Object _fromMapValue = JSONObjectExtensions.fromMapValue(e);
                    _switchResult = _fromMapValue;
                }
                return _switchResult;
            }
        };
        List<Object> _map = ListExtensions.map(it, _function);
        return new JSONArray(_map);
    }

    // Null is written as an empty string, not JSONObject.NULL.
    protected static Object _fromMapValue(Void it) {
        return "";
    }

    protected static Object _fromMapValue(Object it) {
        return it;
    }

    // The JSONArray and JSONObject checks must come before the generic non-null branch, or
    // containers would pass through unconverted. A null argument matches no branch and raises
    // IllegalArgumentException.
    public static Object fromJSONObject(Object arg) {
        Object _switchResult = null;
        boolean _matched = false;
        if (!_matched) {
            if (arg instanceof JSONArray) {
                _matched=true;
                _switchResult = _fromJSONObject(((JSONArray)arg));
            }
        }
        if (!_matched) {
            if (arg instanceof JSONObject) {
                _matched=true;
                _switchResult = _fromJSONObject(((JSONObject)arg));
            }
        }
        if (!_matched) {
            if (arg != null) {
                _matched=true;
                _switchResult = _fromJSONObject(arg);
            }
        }
        if (!_matched) {
            throw new IllegalArgumentException((("Unhandled parameter types: ") + Arrays.<Object>asList(arg)));
        }
        return _switchResult;
    }

    // List is tested first, then null, then Map, then any other object, which is passed through as
    // a leaf.
    public static Object fromMapValue(Object arg) {
        Object _switchResult = null;
        boolean _matched = false;
        if (!_matched) {
            if (arg instanceof List) {
                _matched=true;
                _switchResult = _fromMapValue(((List<Object>)arg));
            }
        }
        if (!_matched) {
            if (Objects.equal(arg, null)) {
                _matched=true;
                // Casting null to Void makes the compiler pick the Void overload, which supplies
                // the "" replacement.
                _switchResult = _fromMapValue(((Void)null));
            }
        }
        if (!_matched) {
            if (arg instanceof Map) {
                _matched=true;
                _switchResult = _fromMapValue(((Map<String,Object>)arg));
            }
        }
        if (!_matched) {
            if (arg != null) {
                _matched=true;
                _switchResult = _fromMapValue(arg);
            }
        }
        if (!_matched) {
            throw new IllegalArgumentException((("Unhandled parameter types: ") + Arrays.<Object>asList(arg)));
        }
        return _switchResult;
    }
}
