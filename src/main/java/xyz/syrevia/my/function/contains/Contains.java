/*
 * Tests membership among values given as varargs, a Set or a List. containQuick scans the array
 * with equals. contain and containLarge build a List or HashSet from the array on first use and
 * keep it, under the instance lock.
 */
package xyz.syrevia.my.function.contains;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Contains<E> {
    private E[] es;
    private List<E> list;
    private Set<E> set;
    public Contains(E...es){
        this.es=es;
    }
    public Contains(Set<E> set){
        this.set=set;
    }
    public Contains(List<E> list){
        this.list=list;
    }
    public boolean containQuick(E e){
        for (E tempE:es
             ) {
            if (e.equals(tempE)){
                return true;
            }
        }
        return false;
    }
    public synchronized boolean contain(E e){
        if (list==null){
            list=Arrays.asList(es);
        }
        return list.contains(e);
    }
    public synchronized boolean containLarge(E e){
        if (set==null){
            set=new HashSet<>(Arrays.asList(es));
        }
        return set.contains(e);
    }
}
