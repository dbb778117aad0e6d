package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Links the loader chosen for a show with the two it stood in for: the chosen one takes their place in
 * the chain (after the replaced one's predecessor, before the paired one's successor).
 */
public class LoaderLinker {

    private LoaderLinker() {
    }

    public static void link(AdLoader chosen, AdLoader replaced, AdLoader paired) {
        if (chosen == null || replaced == null || chosen == replaced) {
            return;
        }
        AdLoader previous = replaced.getPrevious();
        AdLoader next = paired != null && paired != chosen ? paired.getNext() : replaced.getNext();
        if (next == chosen) {
            next = chosen.getNext();
        }
        chosen.setPrevious(previous);
        if (previous != null) {
            previous.setNext(chosen);
        }
        chosen.setNext(next);
        if (next != null) {
            next.setPrevious(chosen);
        }
    }
}
