/*
 * Keeps, for each thread, a stack of spans and a stack of names in ThreadLocal lists, so tracing
 * calls made on one thread build a parent and child chain without passing span objects around.
 * pushName and popName manage the name stack, whose top names a root span; startSpan and endSpan
 * open and close spans; setTag, setTags and addLog act on the top span. A finished span is not
 * popped at once: the next startSpan or endSpan removes it. getSnapshot and restore copy the top
 * span and name into another thread's stacks.
 */
package gsdk.library.wrapper_apm;

import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.Map;

/**
 * 功能：Trace辅助工具，利用ThreadLocal保存span堆栈
 */

@Deprecated
public final class ThreadTracer {

    /**
     * Created lazily per thread; startSpan creates it only when the name stack already exists on
     * that thread.
     */
    private static final ThreadLocal<LinkedList<Span>> spanStack = new ThreadLocal<LinkedList<Span>>();
    private static final ThreadLocal<LinkedList<String>> nameStack = new ThreadLocal<LinkedList<String>>();
    private static final String TAG = "test_trace";

    public static final class SpanSnapshot {
        Span span;
        String name;

        SpanSnapshot(Span span, String name) {
            this.span = span;
            this.name = name;
        }
    }


    /**
     * Creates this thread's name stack on first use; startSpan does nothing on a thread where
     * neither stack exists, so a name must be pushed first.
     */
    public static void pushName(String name) {
        LinkedList<String> stack = nameStack.get();
        if (stack == null) {
            stack = new LinkedList<>();
            nameStack.set(stack);
        }
        stack.push(name);
    }

    /**
     * Pops without checking which name is on top; on an empty or missing stack it does nothing.
     */
    public static void popName() {
        LinkedList<String> stack = nameStack.get();
        if (CollectionUtils.isEmpty(stack)) {
            return;
        }
        stack.pop();
    }

    /**
     * 功能：保存当前线程Span堆栈的快照
     *
     * @return 栈顶span快照
     */
    @Nullable
    public static SpanSnapshot getSnapshot() {
        LinkedList<Span> stack = spanStack.get();
        LinkedList<String> stack1 = nameStack.get();
        // Returns null unless both stacks have an entry; only the two tops are kept, not the whole
        // stacks.
        if (CollectionUtils.isEmpty(stack) || CollectionUtils.isEmpty(stack1)) {
            return null;
        }
        return new SpanSnapshot(stack.peek(), stack1.peek());
    }

    /**
     * 功能：恢复Span堆栈，通过{@link #getSnapshot()}获取的快照
     *
     * @param spanSnapshot 快照
     */
    public static void restore(SpanSnapshot spanSnapshot) {
        // Replaces this thread's stacks with exactly one span and one name from the snapshot,
        // creating the lists when absent; the snapshot must not be null.
        LinkedList<Span> stack = spanStack.get();
        LinkedList<String> stack1 = nameStack.get();
        if (!CollectionUtils.isEmpty(stack)) {
            stack.clear();
        } else if (stack == null) {
            stack = new LinkedList<>();
            spanStack.set(stack);
        }
        if (!CollectionUtils.isEmpty(stack1)) {
            stack1.clear();
        } else if (stack1 == null) {
            stack1 = new LinkedList<>();
            nameStack.set(stack1);
        }

        stack.push(spanSnapshot.span);
        stack1.push(spanSnapshot.name);
    }

    /**
     * 功能：清除Span堆栈
     */
    public static void clear() {
        // Empties the lists but leaves them in the ThreadLocal, so startSpan still works
        // afterwards and makes a root span with a null name unless a name is pushed again.
        LinkedList<Span> deque = spanStack.get();
        LinkedList<String> deque1 = nameStack.get();
        if (!CollectionUtils.isEmpty(deque)) {
            deque.clear();
        }
        if (!CollectionUtils.isEmpty(deque1)) {
            deque1.clear();
        }
    }

    /**
     * 功能：开启一个子span
     *
     * @param operation 任务名称，比如：耗时方法
     */
    public static void startSpan(String operation) {

        LinkedList<Span> stack = spanStack.get();
        LinkedList<String> stack1 = nameStack.get();
        if (stack == null) {
            if (stack1 != null) {
                stack = new LinkedList<>();
                spanStack.set(stack);
            } else {
                return;
            }
        }
        // With no open span the new span is a root, named by the top of the name stack, or null
        // when there is no name stack.
        if (stack.isEmpty()) {
            String name = null;
            if (stack1 != null) {
                name = stack1.peek();
            }
            stack.push(new Span(name, operation).start());
            return;
        }
        Span top = stack.peek();
        // A finish time above 0 marks the top as finished; it is popped and the new span becomes a
        // child of the span beneath it, referencing the finished sibling's id. Example: stack [A];
        // startSpan b gives [B, A]; endSpan finishes B but keeps it; startSpan c pops B and pushes
        // A's child C with B's span id as reference, giving [C, A].
        if (top.getFinishTime() > 0) {
            stack.pop();
            Span parent = stack.peek();
            if (parent != null) {
                stack.push(parent.createReferencedChild(operation, top.getSpanId()).start());
            } else {
                // When the finished span was the only entry, the new span becomes its child
                // instead.
                stack.push(top.createChild(operation).start());
            }
        } else {
            // Top is still open, so the new span nests under it.
            stack.push(top.createChild(operation).start());
        }
    }

    /**
     * 功能：结束栈顶的span
     */
    public static void endSpan() {
        LinkedList<Span> deque = spanStack.get();
        if (CollectionUtils.isEmpty(deque)) {
            return;
        }
        Span span = deque.peek();
        if (span == null) {
            return;
        }
        // A finished top is discarded and the span below it is finished instead, so repeated
        // endSpan calls walk down the stack: with [C, A] and C finished, endSpan pops C and
        // finishes A.
        if (span.getFinishTime() > 0) {
            deque.pop();
            span = deque.peek();
            if (span == null) {
                return;
            }
        }
        span.getFinishTime();
        span.finish();
    }

    /**
     * 功能：添加Tag
     *
     * @param key   K
     * @param value V
     */
    public static void setTag(String key, String value) {
        LinkedList<Span> deque = spanStack.get();
        if (CollectionUtils.isEmpty(deque)) {
            return;
        }
        // Tags go to the top span even when it is already finished, since a finished span stays on
        // top until the next start or end.
        Span span = deque.peek();
        if (span == null) {
            return;
        }
        span.setTag(key, value);
    }

    /**
     * 功能：记录错误
     *
     * @param errorInfo 栈顶添加error信息
     */
    public static void reportError(String errorInfo) {
        // Records the text as the error tag of the top span, and does nothing when this thread has
        // no span.
        setTag("error", errorInfo);
    }


    /**
     * 功能：添加多个Tag
     *
     * @param message 信息
     * @param extra   K/V
     */
    public static void setTags(String message, Map<String, String> extra) {
        LinkedList<Span> deque = spanStack.get();
        if (CollectionUtils.isEmpty(deque)) {
            return;
        }
        Span span = deque.peek();
        if (span == null) {
            return;
        }
        span.setTags(message, extra);
    }

    /**
     * 功能：添加打点
     *
     * @param message 打点信息
     */
    public static void addLog(String message) {
        LinkedList<Span> deque = spanStack.get();
        if (CollectionUtils.isEmpty(deque)) {
            return;
        }
        Span span = deque.peek();
        if (span == null) {
            return;
        }
        span.addLog(message);
    }

    private static String repeat(String origin, int count) {
        final StringBuilder sb = new StringBuilder(origin.length() * count);
        while (count > 0) {
            sb.append(origin);
            count--;
        }
        return sb.toString();
    }
}
