// The rich editor page's script: RE is called by RichEditor, which RichEditorBridge informs.
var RE = {};
RE.editor = document.getElementById('editor');
RE.title = document.getElementById('title');
RE.bridge = window.RichEditorBridge;
RE.report = function() {
  if (!RE.bridge) return;
  RE.bridge.onContent(RE.editor.innerHTML);
  if (RE.title) RE.bridge.onTitle(RE.title.value);
};
RE.setHtml = function(html) { RE.editor.innerHTML = html; RE.report(); };
RE.setTitle = function(text) { if (RE.title) { RE.title.value = text; RE.report(); } };
RE.setPlaceholder = function(text) { RE.editor.setAttribute('placeholder', text); };
RE.focus = function(part) { (part === 'title' && RE.title ? RE.title : RE.editor).focus(); };
RE.command = function(name, value) {
  RE.editor.focus();
  document.execCommand(name, false, value || null);
  RE.report();
  RE.state();
};
RE.insertHtml = function(html) {
  RE.editor.focus();
  document.execCommand('insertHTML', false, html);
  RE.report();
};
RE.state = function() {
  if (!RE.bridge) return;
  var names = ['bold', 'italic', 'underline', 'justifyLeft', 'justifyCenter', 'justifyRight'];
  var states = [];
  for (var i = 0; i < names.length; i++) {
    if (document.queryCommandState(names[i])) states.push(names[i].toUpperCase());
  }
  var size = document.queryCommandValue('fontSize');
  states.push(size == '2' ? 'SMALL' : size == '4' ? 'LARGE' : 'NORMAL');
  RE.bridge.onState(states.join(','));
};
RE.editor.addEventListener('input', RE.report);
RE.editor.addEventListener('keyup', RE.state);
RE.editor.addEventListener('click', RE.state);
RE.editor.addEventListener('focus', function() { if (RE.bridge) RE.bridge.onFocus('editor', true); });
if (RE.title) {
  RE.title.addEventListener('input', RE.report);
  RE.title.addEventListener('focus', function() { if (RE.bridge) RE.bridge.onFocus('title', true); });
}
